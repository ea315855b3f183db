/*
 * Callback pair that delivers a looked-up address, either as an AddrItem or as a platform Address.
 */
package com.garvinex.locoso.revise.android.util;

import android.location.Address;

import com.garvinex.locoso.revise.android.loc.baidu.AddrItem;

public interface AddressListener {

	void getAddress(AddrItem addr);

	void getGoogleAddress(Address address);

}
