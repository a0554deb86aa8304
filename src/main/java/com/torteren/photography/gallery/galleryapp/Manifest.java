/*
 * Holds the app's C2D_MESSAGE permission name as a constant in a nested permission class.
 */
package com.torteren.photography.gallery.galleryapp;

public final class Manifest {

    public Manifest() {
    }

    public static final class permission {

        public  static final String C2D_MESSAGE = "com.torteren.photography.gallery.galleryapp.permission.C2D_MESSAGE";

        public permission() {
        }
    }
}
