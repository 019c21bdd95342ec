package unnamed;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.solviro.reader.activity.home.discover.DiscoverAdvertiseFragment;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.StringUtil;

public class DiscoverSliderClickListener implements BaseSliderView.OnSliderClickListener {
    final DiscoverAdvertiseFragment fragment;

    public DiscoverSliderClickListener(DiscoverAdvertiseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        Book book = (Book) slider.getBundle().getSerializable("book");
        if (book == null) return;
        // Nothing happens when the page carries no book or the fragment has no listener set.
        if (DiscoverAdvertiseFragment.getDiscoverClickListener(fragment) == null) return;
        String url = book.url;
        String content = book.content;
        // Cases are tried in order: a positive bookId wins, then content containing "Activity",
        // then the url. A book with bookId 0, null content and url "x.apk" ends in
        // onClickDownloadURL.
        if (book.bookId > 0) {
            DiscoverAdvertiseFragment.getDiscoverClickListener(fragment).onClickBook(book.bookId);
        } else if(null!=content && content.contains("Activity")){
            DiscoverAdvertiseFragment.getDiscoverClickListener(fragment).onClickActivity(content);
        } else {
            if (StringUtil.strNotNull(url)) {
                // The suffix test is case-sensitive, so a url ending in "APK" goes to onClickURL;
                // a url that StringUtil.strNotNull rejects leads to no call.
                if (url.endsWith("apk")) {
                    DiscoverAdvertiseFragment.getDiscoverClickListener(fragment).onClickDownloadURL(url, book.bookName);
                } else {
                    DiscoverAdvertiseFragment.getDiscoverClickListener(fragment).onClickURL(url, book.bookName);
                }
            }
        }
    }
}
