// Stand-in for android.arch.lifecycle:viewmodel, which no registry here serves; the support
// library names this type, and nothing in this app creates one.
package android.arch.lifecycle;

public abstract class ViewModel {
}
