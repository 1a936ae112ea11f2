package androidx.databinding;

/**
 * The component interface the data binding runtime names, written by hand in place of the data
 * binding compiler's output. The app declares no instance binding adapters, so it is empty.
 */
public interface DataBindingComponent {
}
