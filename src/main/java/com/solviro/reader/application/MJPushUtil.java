/*
 * Sets this device's push tags through JPushInterface.setTags, which sets the full tag set each
 * time. The set can be one tag per book plus a site tag, an empty set that clears all tags, or the
 * single tag "b_null".
 */
package com.solviro.reader.application;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.SiteTypeUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.BookTagsCallback;
import unnamed.CleanTagsCallback;
import unnamed.NoBookTagsCallback;

public class MJPushUtil {
	
	public static void registerBookTags(Context context, List<Book> bookList){
		// A null or empty list returns early and leaves the current tags unchanged.
		if(bookList==null || bookList.size()==0) return;

		Set<String> resultSet = new HashSet<String>();
		
		// With more than 100 books, finished books (getFinished() == 1) are left out; for example,
		// 150 books of which 40 are finished yield at most 110 book tags plus the site tag.
		boolean isSizeLimitted = bookList.size() > 100;
		// 注册推送tag
		for( Book book : bookList) {
			if(book.getFinished() == 1 && isSizeLimitted){
				continue;
			}
			
			int bookId = book.getBookId();
			if (bookId > 0) {
				resultSet.add("b_"+bookId);
			}
		}

		// 增加站点标志
		resultSet.add(SiteTypeUtil.getPushTag()+"_test");
		
		JPushInterface.setTags(context, resultSet, new BookTagsCallback());
	}
	
	public static void cleanAllTags(Context context) {
		JPushInterface.setTags(context, new HashSet<String>(), new CleanTagsCallback());
	}
	
	public static void registerNoBookTags(Context context) {
		Set<String> tags = new HashSet<String>();
		tags.add("b_null");
		JPushInterface.setTags(context, tags, new NoBookTagsCallback());
	}
}
