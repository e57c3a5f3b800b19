// Stand-in for the platform: the licensed product.
package com.dbeaver.lm.api;

public class LMProduct {
}
