// Stand-in for the in-app billing helper's Inventory: always empty, nothing is owned.
package com.pelnorix.billing3.util;

public class Inventory {
	Inventory() {
	}
}
