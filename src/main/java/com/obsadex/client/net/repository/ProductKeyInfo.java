/*
 * Carries one flag saying whether a product key is expiring, fixed at construction.
 */
package com.obsadex.client.net.repository;

public final class ProductKeyInfo {

	private final boolean expiring;
	
	public ProductKeyInfo(boolean expiring) {
		this.expiring = expiring;
	}
	
	public boolean isExpiring() {
		return expiring;
	}
}
