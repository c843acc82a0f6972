package dvlp.ms.quizx_sm2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds the tag of the tab page that owns it.
 */
public class PageViewModel extends ViewModel {
    private final MutableLiveData<String> index = new MutableLiveData<>();

    public void setIndex(String tag) {
        index.setValue(tag);
    }

    public LiveData<String> getText() {
        return index;
    }
}
