/*
 * Raw-typed Queue subinterface that declares nothing of its own.
 */
package com.alnorix.jalrolor.utils;

import java.util.Queue;

public interface ItemQueue extends Queue{

}
