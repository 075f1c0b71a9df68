package service;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * A module that provides service implementations: for each service interface, its implementations
 * by index.
 */
public interface ServiceProvider {

    HashMap<Class, SparseArray<Object>> O0O0ooO();
}
