// Stand-in for androidx.viewbinding (no registry reached here serves it): the binding type that
// the generated *Binding classes implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
  @NonNull
  View getRoot();
}
