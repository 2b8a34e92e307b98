/*
 * Holds stateless sample methods of five kinds, each repeated under numbered names with identical
 * bodies: printing a fixed greeting, returning the current time as a Date, comparing successive
 * millisecond clock readings, throwing a checked exception wrapped in an unchecked one, and
 * running a counting loop with an empty body. The class declares no fields, so no method depends
 * on another or on call order. The greeting methods are static, and the instance methods read no
 * instance state.
 */
package com.galdetix.padding.group.samples;

import java.util.Date;

/**
 * Declares no constructor, so it gets the implicit no-argument one; an instance is needed only to
 * call the non-static methods.
 */
public class DemoMethods {
    /**
     * The args array is never read, so null or an empty array are both fine; each call prints one
     * line to standard output.
     */
    public static void printHello1(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Identical to printHello1; the numbered copies share no state, so any one can be changed or
     * removed on its own.
     */
    public static void printHello2(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello3(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello4(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello5(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello6(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello7(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello8(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello9(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello10(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello11(String[] args) {
        System.out.println("Hello");
    }

    public static void printHello12(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Last of the greeting copies; like the others it is static and needs no instance.
     */
    public static void printHello13(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Each call builds a new Date from the clock at that moment, so two calls give distinct
     * objects whose times may differ, and a caller changing the returned Date affects no later
     * call.
     */
    public Date getCurrentDate1() {
        return new Date();
    }

    /**
     * Prints exactly one of three messages, chosen by comparing millisecond clock readings taken
     * at up to three separate moments.
     */
    public void checkClockTime1() {
        // t0 is the only saved reading; each condition below reads the clock again rather than
        // reusing a value.
        long t0 = System.currentTimeMillis();
        // True only if the wall clock moved backward between the two reads, for example after a
        // system time adjustment, since currentTimeMillis follows the system clock and is not
        // monotonic.
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Same as getCurrentDate1: a fresh Date per call.
     */
    public Date getCurrentDate2() {
        return new Date();
    }

    /**
     * Always ends by throwing: the checked Exception is caught at once and rethrown as a
     * RuntimeException with it as the cause, so callers need no throws clause. The wrapper's
     * message becomes the cause's toString(), which includes the class name and "Failed", and
     * getCause() returns the original.
     */
    public void throwWrappedException1(){
        try{
            throw new Exception("Failed");
        } catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public void throwWrappedException2(){
        try{
            throw new Exception("Failed");
        } catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Same three-read logic as checkClockTime1; the branch taken depends on readings made at three
     * separate moments.
     */
    public void checkClockTime2() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date getCurrentDate3() {
        return new Date();
    }

    public void checkClockTime3() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockTime4() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockTime5() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockTime6() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date getCurrentDate4() {
        return new Date();
    }

    /**
     * Like throwWrappedException1, this returns only by throwing, so no code after a call to it in
     * the same block runs.
     */
    public void throwWrappedException3(){
        try{
            throw new Exception("Failed");
        } catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Counts i from 0 to 9 with an empty body; nothing is returned, printed or stored, and i
     * exists only inside the loop.
     */
    public void runEmptyLoop1(){
        for(int i = 0; i < 10; i++){
        }
    }

    public Date getCurrentDate5() {
        return new Date();
    }

    public Date getCurrentDate6() {
        return new Date();
    }

    public void throwWrappedException4(){
        try{
            throw new Exception("Failed");
        } catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public Date getCurrentDate7() {
        return new Date();
    }

    public void throwWrappedException5(){
        try{
            throw new Exception("Failed");
        } catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Same ten empty iterations as runEmptyLoop1.
     */
    public void runEmptyLoop2(){
        for(int i = 0; i < 10; i++){
        }
    }

    public void checkClockTime7() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void runEmptyLoop3(){
        for(int i = 0; i < 10; i++){
        }
    }

    public void throwWrappedException6(){
        try{
            throw new Exception("Failed");
        } catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public Date getCurrentDate8() {
        return new Date();
    }

    public Date getCurrentDate9() {
        return new Date();
    }

    public Date getCurrentDate10() {
        return new Date();
    }

    public void runEmptyLoop4(){
        for(int i = 0; i < 10; i++){
        }
    }

    public void throwWrappedException7(){
        try{
            throw new Exception("Failed");
        } catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public void runEmptyLoop5(){
        for(int i = 0; i < 10; i++){
        }
    }

    public void checkClockTime8() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date getCurrentDate11() {
        return new Date();
    }

    public Date getCurrentDate12() {
        return new Date();
    }

    public Date getCurrentDate13() {
        return new Date();
    }

    public void runEmptyLoop6(){
        for(int i = 0; i < 10; i++){
        }
    }

    public void throwWrappedException8(){
        try{
            throw new Exception("Failed");
        } catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public void runEmptyLoop7(){
        for(int i = 0; i < 10; i++){
        }
    }

    public void checkClockTime9() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwWrappedException9(){
        try{
            throw new Exception("Failed");
        } catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public void checkClockTime10() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date getCurrentDate14() {
        return new Date();
    }

    public Date getCurrentDate15() {
        return new Date();
    }

    public Date getCurrentDate16() {
        return new Date();
    }

    public Date getCurrentDate17() {
        return new Date();
    }

    public void throwWrappedException10(){
        try{
            throw new Exception("Failed");
        } catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public void checkClockTime11() {
        long t0 = System.currentTimeMillis();
        if (System.currentTimeMillis() < t0) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == t0) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void throwWrappedException11(){
        try{
            throw new Exception("Failed");
        } catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public void runEmptyLoop8(){
        for(int i = 0; i < 10; i++){
        }
    }

    public void runEmptyLoop9(){
        for(int i = 0; i < 10; i++){
        }
    }

    public Date getCurrentDate18() {
        return new Date();
    }

    public void runEmptyLoop10(){
        for(int i = 0; i < 10; i++){
        }
    }

    public Date getCurrentDate19() {
        return new Date();
    }

    public void throwWrappedException12(){
        try{
            throw new Exception("Failed");
        } catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Last Date copy; it reads the clock when called, not when the class loads.
     */
    public Date getCurrentDate20() {
        return new Date();
    }
}
