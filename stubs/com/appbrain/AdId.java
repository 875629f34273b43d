/*
 * Stand-in for the AppBrain ad service, which is not rebuilt here: only the members the app calls.
 */
package com.appbrain;

public class AdId {
    public static final AdId DEFAULT = new AdId();
}
