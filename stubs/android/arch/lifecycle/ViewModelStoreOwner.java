// Stand-in for android.arch.lifecycle:viewmodel, which no registry here serves; FragmentActivity
// implements it.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {

	ViewModelStore getViewModelStore();
}
