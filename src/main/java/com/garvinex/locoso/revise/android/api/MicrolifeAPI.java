package com.garvinex.locoso.revise.android.api;

/**
 * The first client of the app's API host. Every request now goes through MicrolifeAPIV1;
 * QuerysGetResult still creates one of these but calls nothing on it.
 */
public class MicrolifeAPI {
}
