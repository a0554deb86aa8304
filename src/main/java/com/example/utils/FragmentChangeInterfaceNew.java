/*
 * A marker interface with no methods; implementing it requires nothing.
 */
package com.example.utils;

public interface FragmentChangeInterfaceNew {
}
