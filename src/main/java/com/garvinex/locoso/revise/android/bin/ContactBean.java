package com.garvinex.locoso.revise.android.bin;

/**
 * A contact kept in MicrolifeApplication's contact list. Nothing in the app reads or writes its
 * contents yet, so it holds none.
 */
public class ContactBean {
}
