/*
 * Shows a list of books handed in through the fragment arguments and opens a book when a row is
 * tapped. onCreate reads the serialized book list and an optional click listener from the
 * arguments and builds the adapter, so it must run before onCreateView attaches that adapter to
 * the inflated ListView. Row clicks go to the supplied listener when one was given; otherwise this
 * fragment handles them itself.
 */
package com.solviro.reader.activity.home.recommend;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseOpenBookFragment;
import com.solviro.reader.activity.home.SerOnItemClickListener;
import com.solviro.reader.activity.home.adapter.BookArrayAdapterNew;
import com.solviro.reader.util.Book;

import java.util.List;

public class RecItemEightFragment extends BaseOpenBookFragment implements AdapterView.OnItemClickListener {
    private List<Book> bookList;
    private BookArrayAdapterNew adapter;
    private ListView listView;
    private View rootView;
    private SerOnItemClickListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present and hold a serializable List<Book> under "book_list"; the cast
        // is unchecked, so a list of another element type fails only when a row is read.
        bookList = (List<Book>) getArguments().getSerializable("book_list");
        // A missing "listener" entry yields null, which later makes this fragment the click
        // handler.
        listener = (SerOnItemClickListener) getArguments().getSerializable("listener");
        // The same list is given to the adapter that onItemClick indexes, which is what keeps
        // adapter positions and bookList indexes in step.
        adapter = new BookArrayAdapterNew(getActivity(), 0, bookList, BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_6);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recommend_8_listview, container, false);
        listView = (ListView) rootView.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        // The click listener is chosen once per view creation, and only one of the two listeners
        // is set.
        if (listener != null){
            listView.setOnItemClickListener(listener);
        }else {
            listView.setOnItemClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is used directly as an index into bookList, so the list view must have no
        // header rows shifting positions.
        Book book = bookList.get(position);
        openBook(book.bookId);
    }
}
