package com.zeus.zeusengine;

/**
 * Stand-in for the Zeus effect engine's shared definitions (not served): only the animation aid
 * type that text animations take.
 */
public final class ZeusPredefine {
    public static class Zs_AnimationAid {
    }
}
