// Stand-in for android.arch.lifecycle:viewmodel, which no registry here serves. FragmentActivity
// creates one and clears it on destroy; this app keeps no ViewModel in it.
package android.arch.lifecycle;

public class ViewModelStore {

	/**
	 * Empty here, where the library's clear() clears each ViewModel it holds.
	 */
	public final void clear() {
	}
}
