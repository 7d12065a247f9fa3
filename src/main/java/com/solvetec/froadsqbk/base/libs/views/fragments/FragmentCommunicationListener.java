/*
 * Callback a host activity implements to take an action and value from fragments, answering with
 * an int.
 */
package com.solvetec.froadsqbk.base.libs.views.fragments;

public interface FragmentCommunicationListener {
    public int processCommunication(String action, Object value);
}
