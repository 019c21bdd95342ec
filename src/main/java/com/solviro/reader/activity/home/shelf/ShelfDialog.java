/*
 * A dialog that shows one book's name inside 《》 brackets and hands that book to an
 * IShelfDialogListener when the cancel_text view is tapped. setBook must be called before the view
 * is created, because onCreateView reads the book's name. setListener must be called before a tap,
 * because onClick calls the listener without a null check.
 */
package com.solviro.reader.activity.home.shelf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseDialog;
import com.solviro.reader.model.domain.Book;

public class ShelfDialog extends BaseDialog implements View.OnClickListener {

    public interface IShelfDialogListener{
        public void delFollow(Book book);
    }

    private IShelfDialogListener listener;

    private TextView bookNameView;
    private ToggleButton toggleButton;

    private Book book;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the root view's layout params come from the dialog
        // rather than from a container.
        View view = inflater.inflate(R.layout.dialog_shelf, null);
        bookNameView = (TextView) view.findViewById(R.id.book_name);
        bookNameView.setText("《" + book.getBookName() + "》");
        view.findViewById(R.id.cancel_text).setOnClickListener(this);
        return view;
    }

    public TextView getBookNameTxt() {
        return bookNameView;
    }

    public ToggleButton getToggleButton() {
        return toggleButton;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_text:
                // The Book passed here is whatever setBook last stored, not a copy taken when the
                // view was created.
                listener.delFollow(book);
                break;
        }
    }

    public void setListener(IShelfDialogListener listener) {
        this.listener = listener;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }
}
