/*
 * Empty placeholder: its main entry point and its instance method both do nothing.
 */
package com.rennetix.networkservice.networkcall;

public class TestJar {
    public static void main(String[] args){

    }

    public void demoClass(){

    }
}
