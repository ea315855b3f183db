/*
 * Callback that delivers an updated PersonAccountInfo to its registered listener.
 */
package com.garvinex.locoso.revise.android.ui.person.operate;

import com.garvinex.locoso.revise.android.bin.PersonAccountInfo;

public interface PersonInfoUpdateCallBack {

	void onUpdate(PersonAccountInfo personData);

}
