/*
 * Names the attention screen, inheriting all behaviour from AttentionMainActivity2 unchanged.
 */
package com.garvinex.locoso.revise.android.ui.attention;

public class AttentionMainActivity extends AttentionMainActivity2 {
}
