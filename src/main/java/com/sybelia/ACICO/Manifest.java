package com.sybelia.ACICO;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name built from the app package for C2D messages.
         */
        public static final String C2D_MESSAGE="com.sybelia.ACICO.permission.C2D_MESSAGE";
    }
}
