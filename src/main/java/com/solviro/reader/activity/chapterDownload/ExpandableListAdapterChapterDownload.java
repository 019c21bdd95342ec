/*
 * Backs the chapter-download screen's expandable list, with one group row per volume and one child
 * row per chapter, all taken from one ChapterProto. The selected, bought and downloaded flags live
 * on the proto's Volume and Chapter objects. The update methods change those flags in place and
 * then call notifyDataSetChanged, and getGroupView and getChildView read them back when rows are
 * drawn. Each selection change goes through dealSelectedChapter, which totals the selected count
 * and price and passes them to the optional listener.
 */
package com.solviro.reader.activity.chapterDownload;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.vo.ChapterProto;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChapterSelectClickListener;
import unnamed.VolumeSelectClickListener;

/**
 * 下载章节 ExpandableListView 适配器
 */
public class ExpandableListAdapterChapterDownload extends BaseExpandableListAdapter {
	
	/**
	 * The only data model, and it is mutated in place. Replacing it through setChapterProto also
	 * replaces every selection, bought and download flag the rows show.
	 */
	private ChapterProto chapterProto;
	private LayoutInflater inflater;
	/**
	 * Used only to resolve the price text colors in getChildView.
	 */
	private Context context;
	private List<Integer> chapterIds = new ArrayList<>();
	/**
	 * Null when the two-argument constructor is used. dealSelectedChapter still computes its
	 * totals then, but reports them to no one.
	 */
	private OnChapterSelectionChangedListener selectionListener;

	public ExpandableListAdapterChapterDownload(Context context, ChapterProto chapterProto) {
		this.chapterProto = chapterProto;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public ExpandableListAdapterChapterDownload(Context context, ChapterProto chapterProto,
			OnChapterSelectionChangedListener listener) {
		this.chapterProto = chapterProto;
		inflater = LayoutInflater.from(context);
		this.context = context;
		selectionListener = listener;
	}

	/**
	 * Does not call notifyDataSetChanged, so rows already on screen keep the old data until some
	 * later call refreshes the list.
	 */
	public void setChapterProto(ChapterProto proto) {
		this.chapterProto = proto;
	}

	/**Adapter 目录里面一个item为组VOLUME，每个组又包括n个CHAPTER
	 * @param isBale 是否包月
	 */
	public void setBale(boolean isBale) {
		if (chapterProto == null) {
			return;
		}
		List<ChapterProto.Volume> syousetuLevel1s = chapterProto.getVolumeList();
		if (syousetuLevel1s == null || syousetuLevel1s.size()<=0) {
			return;
		}
		// Walks every volume and chapter, skipping null or empty chapter lists and null chapters.
		// Nothing is refreshed when the proto or its volume list is null or empty.
		for (int i = 0; i < syousetuLevel1s.size(); i++) {
			List<ChapterProto.Chapter> syousetuLevel2s = syousetuLevel1s.get(i).getChapterList();
			if (syousetuLevel2s == null || syousetuLevel2s.size()<=0) {
				continue;
			}
			for (int j = 0; j < syousetuLevel2s.size(); j++) {
				ChapterProto.Chapter syousetuLevel2 = syousetuLevel2s.get(j);
				if (syousetuLevel2 == null) {
					continue;
				}
				/**免费章节不处理*/
				if (syousetuLevel2.isFree()) {
					continue;
				}
				// Overwrites the bought flag both ways, so passing false also clears chapters that
				// an earlier setBoughtChapter marked bought. Free chapters were skipped above and
				// keep whatever flag they had.
				syousetuLevel2.setBought(isBale);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 设置已经购买的章节
	 */
	public void setBoughtChapter(List<Integer> boughtList) {
		// A null list returns without touching any chapter.
		if (chapterProto == null || boughtList == null || boughtList.size() < 0) {
			return;
		}
		List<ChapterProto.Volume> syousetuLevel1s = chapterProto.getVolumeList();
		if (syousetuLevel1s == null || syousetuLevel1s.size()<=0) {
			return;
		}
		for (int i = 0; i < syousetuLevel1s.size(); i++) {
			List<ChapterProto.Chapter> syousetuLevel2s = syousetuLevel1s.get(i).getChapterList();
			if (syousetuLevel2s == null || syousetuLevel2s.size()<=0) {
				continue;
			}
			for (int j = 0; j < syousetuLevel2s.size(); j++) {
				ChapterProto.Chapter syousetuLevel2 = syousetuLevel2s.get(j);
				if (syousetuLevel2 == null) {
					continue;
				}
				// The list is a full replacement, not an addition. With boughtList [3, 7], a
				// chapter with id 5 that was bought before becomes not bought. contains boxes the
				// int id, so the match uses Integer equality.
				if(boughtList.contains(syousetuLevel2.getChapterId())){
					syousetuLevel2.setBought(true);
				}else{
					syousetuLevel2.setBought(false);
				}

			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 设置一个下载的章节
	 */
	public void addDownloadedChapter(int chapterId) {
		if (chapterProto == null) {
			return;
		}
		List<ChapterProto.Volume> syousetuLevel1s = chapterProto.getVolumeList();
		if (syousetuLevel1s == null || syousetuLevel1s.size()<=0) {
			return;
		}
		// Stops at the first chapter whose id matches. An id that matches no chapter changes
		// nothing and triggers no refresh.
		for (int i = 0; i < syousetuLevel1s.size(); i++) {
			List<ChapterProto.Chapter> syousetuLevel2s = syousetuLevel1s.get(i).getChapterList();
			if (syousetuLevel2s == null || syousetuLevel2s.size()<=0) {
				continue;
			}
			for (int j = 0; j < syousetuLevel2s.size(); j++) {
				ChapterProto.Chapter syousetuLevel2 = syousetuLevel2s.get(j);
				if (syousetuLevel2 == null) {
					continue;
				}
				if(syousetuLevel2.getChapterId() == chapterId){
					syousetuLevel2.setDownloaded(true);
					notifyDataSetChanged();
					return;
				}
			}
		}
	}

	/**
	 * 设置已下载的章节
	 */
	public void addDownloadedChapterAll(List<Integer> downlaodedList) {
		// Only ever sets flags to true and never clears an existing downloaded flag. A null list
		// returns without changes.
		if (downlaodedList == null || chapterProto == null) {
			return;
		}
		List<ChapterProto.Volume> syousetuLevel1s = chapterProto.getVolumeList();
		if (syousetuLevel1s == null || syousetuLevel1s.size()<=0) {
			return;
		}
		for (int i = 0; i < syousetuLevel1s.size(); i++) {
			List<ChapterProto.Chapter> syousetuLevel2s = syousetuLevel1s.get(i).getChapterList();
			if (syousetuLevel2s == null || syousetuLevel2s.size()<=0) {
				continue;
			}
			for (int j = 0; j < syousetuLevel2s.size(); j++) {
				ChapterProto.Chapter syousetuLevel2 = syousetuLevel2s.get(j);

				// Unlike the loops above, this one has no null-chapter check before reading the
				// id.
				if (downlaodedList.contains(syousetuLevel2.getChapterId())) {
					syousetuLevel2.setDownloaded(true);
				}

			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 设置已下载的章节
	 */
	public void setDownloadedChapterAll(List<Integer> setDownloadedList) {
		// Replaces the downloaded state of every chapter. A null or empty list marks all chapters
		// as not downloaded.
		if (chapterProto == null) {
			return;
		}
		List<ChapterProto.Volume> syousetuLevel1s = chapterProto.getVolumeList();
		if (syousetuLevel1s == null || syousetuLevel1s.size() <= 0) {
			return;
		}
		for (int i = 0; i < syousetuLevel1s.size(); i++) {
			/**处理ListView的CHAPTER*/
			List<ChapterProto.Chapter> syousetuLevel2s = syousetuLevel1s.get(i).getChapterList();
			if (syousetuLevel2s == null || syousetuLevel2s.size() <= 0) {
				continue;
			}
			for (int j = 0; j < syousetuLevel2s.size(); j++) {
				ChapterProto.Chapter syousetuLevel2 = syousetuLevel2s.get(j);
				int chapterId = syousetuLevel2.getChapterId();
				// notifyDataSetChanged runs once per chapter here, not once at the end.
				if (setDownloadedList != null && setDownloadedList.contains(chapterId)) {
					syousetuLevel2.setDownloaded(true);
					notifyDataSetChanged();
				} else {
					syousetuLevel2.setDownloaded(false);
					notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * A null proto yields zero groups, so the list shows nothing until a proto is set.
	 */
	@Override
	public int getGroupCount() {
		/**属性VOLUME个数 */
		return chapterProto != null ? chapterProto.getVolumeCount() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Reports zero children when the proto or the volume at this position is null.
		return (chapterProto != null && chapterProto.getVolume(groupPosition)!= null) ? chapterProto.getVolume(groupPosition).getChapterCount() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return chapterProto != null ? chapterProto.getVolume(groupPosition) : null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return (chapterProto != null && chapterProto.getVolume(groupPosition) != null) ? chapterProto.getVolume(groupPosition).getChapter(childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group ids are volume ids, with 0 as the fallback when the volume is missing.
		return ((chapterProto != null && chapterProto.getVolume(groupPosition) != null) ? chapterProto.getVolume(groupPosition).getVolumeId() : 0);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		if (chapterProto != null && chapterProto.getVolume(groupPosition) != null) {
			ChapterProto.Chapter chapter = chapterProto.getVolume(groupPosition).getChapter(childPosition);
			if (chapter != null) {
				return chapter.getChapterId();
			}
		}
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		// Declared stable because ids come from volume and chapter ids in the model, not from row
		// positions.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every chapter row accepts clicks, including downloaded ones. The click itself is wired
		// in getChildView.
		return true;
	}
	
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		// Uses the standard view-holder reuse. A freshly inflated row caches its views in a
		// GroupViewHolder stored as the tag, and a recycled row reads that holder back.
		final ChapterProto.Volume group = (ChapterProto.Volume) getGroup(groupPosition);
		GroupViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_chapter_download_group, parent, false);
			holder = new GroupViewHolder();
			holder.indicatorImage = (ImageView) convertView.findViewById(R.id.imageView_group_indicator);
			holder.selectorImage = (ImageView) convertView.findViewById(R.id.imageView_group_selector);
			holder.nameText = (TextView) convertView.findViewById(R.id.textView_group_name);
			holder.selectorLayout = convertView.findViewById(R.id.layout_group_selector);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// 指示图
		if(isExpanded==true){
			holder.indicatorImage.setImageResource(R.drawable.chapter_list_indicator_up);
		}else{
			holder.indicatorImage.setImageResource(R.drawable.chapter_list_indicator_down);
		}
		if (group != null) {
			holder.nameText.setText(group.getTitle());
			// A volume counts as all selected unless some non-null chapter is unselected. A null
			// or empty chapter list therefore shows as selected. Example: chapters selected,
			// selected, unselected gives false at the third, and the loop stops there.
			boolean volumeIsAllSelected = true;
			if (group.getChapterList() != null && group.getChapterList().size() > 0) {
				for (int i = 0; i < group.getChapterList().size(); i++) {
					ChapterProto.Chapter chapter = group.getChapter(i);
					if (chapter != null) {
						if (!chapter.isSelected()) {
							volumeIsAllSelected = false;
							break;
						}
					}
				}
			}
			
			if (volumeIsAllSelected) {
				holder.selectorImage.setImageResource(R.drawable.icon_chapter_selected);
				// Drawing the row writes the volume's selected flag, so that flag is only brought
				// up to date when this group row is bound.
				group.setSelected(true);
			}else {
				holder.selectorImage.setImageResource(R.drawable.icon_chapter_unselected);
				group.setSelected(false);
			}
			
			// A new listener is made on every bind with this adapter and the current volume, so a
			// recycled row never keeps the previous volume's listener.
			holder.selectorLayout.setOnClickListener(new VolumeSelectClickListener(this, group));
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ChapterProto.Chapter child = (ChapterProto.Chapter) getChild(groupPosition, childPosition);
		ChildViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_chapter_download_child, parent, false);
			holder = new ChildViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.textView_child_name);
			holder.selectorImage = (ImageView) convertView.findViewById(R.id.imageView_child_selector);
			holder.priceText = (TextView) convertView.findViewById(R.id.textView_child_money);
			holder.downloadedText = (TextView) convertView.findViewById(R.id.textView_child_downloaded);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		if (child != null) {
			holder.nameText.setText(child.getName());
			String priceText = "";
			/**根据章节的价格显示内容*/
			if (child.isFree()) {
				priceText = "免费";
				holder.priceText.setTextColor(ContextCompat.getColor(context, R.color.grey_dark6));
			}else if (child.isBought()) {
				priceText = "已购买";
				holder.priceText.setTextColor(ContextCompat.getColor(context, R.color.grey_dark6));
			}else {
				priceText = child.getPrice()+"岩币";
				holder.priceText.setTextColor(ContextCompat.getColor(context, R.color.theme_color_base));
			}

			holder.priceText.setText(priceText);
			
			// A downloaded chapter hides its selector and shows the downloaded label, so the
			// selected icon appears only for chapters not yet downloaded.
			if (child.isDownloaded()) {
				holder.selectorImage.setVisibility(View.GONE);
				holder.downloadedText.setVisibility(View.VISIBLE);
			}else {
				holder.selectorImage.setVisibility(View.VISIBLE);
				holder.downloadedText.setVisibility(View.GONE);
				if (child.isSelected()) {
					holder.selectorImage.setImageResource(R.drawable.icon_chapter_selected);
				}else {
					holder.selectorImage.setImageResource(R.drawable.icon_chapter_unselected);
				}
			}
			// As with the group rows, each bind attaches a new listener that holds this adapter
			// and the current chapter.
			convertView.setOnClickListener(new ChapterSelectClickListener(this, child));
		}
		return convertView;
	}
	
	/**
	 * Created only when a row is inflated and reached later through the row's tag, which avoids
	 * repeated findViewById calls.
	 */
	static class GroupViewHolder {
		ImageView indicatorImage;
		ImageView selectorImage;
		TextView nameText;
		View selectorLayout;

		private GroupViewHolder() {}
	}
	
	static class ChildViewHolder {
		TextView nameText;
		ImageView selectorImage;
		TextView priceText;
		TextView downloadedText;

		private ChildViewHolder() {}
	}

	/**
	 * ExpandableListView 选中的章节数被改变
	 */
	public interface OnChapterSelectionChangedListener {
		/**
		 * selectedSum counts selected chapters that are not downloaded, and selectedPrice adds up
		 * only the unpaid ones among them. isAllSelected is false when any chapter is neither
		 * selected nor downloaded.
		 */
		public void onChapterSelectionChanged(int selectedSum, int selectedPrice,
				boolean isAllSelected);
	}


	/**
	 * 处理选中的章节
	 */
	public void dealSelectedChapter() {
		// Example: chapter A is selected, not downloaded and unpaid with price 5; chapter B is
		// selected and free; chapter C is downloaded and unselected. The result is sum 2, price 5
		// and isAllSelected true.
		boolean isAllSelected = true;
		int selectedSum = 0;
		int selectedPrice = 0;
		if (chapterProto != null) {
			for (int i = 0; i < chapterProto.getVolumeCount(); i++) {
				ChapterProto.Volume group = chapterProto.getVolume(i);
				if (group != null) {
					for (int j = 0; j < group.getChapterCount(); j++) {
						ChapterProto.Chapter chapter = group.getChapter(j);
						if (chapter != null) {
							if (chapter.isSelected() && !chapter.isDownloaded()) {
								selectedSum+=1;
								if (!chapter.isFree() && !chapter.isBought()) {
									// Free and bought chapters count toward the sum but add
									// nothing to the price.
									selectedPrice += chapter.getPrice();
								}
							}else if (!chapter.isDownloaded()) {
								// As in isAllChapterSelected, a downloaded chapter does not clear
								// isAllSelected here.
								isAllSelected = false;
							}
						}
					}
				}
			}
		}
		if (selectionListener != null) {
			selectionListener.onChapterSelectionChanged(selectedSum, selectedPrice, 
					isAllSelected);
		}
	}
	
	/**
	 * 设置所有未下载章节的选中状态
	 * @param isAllSelected
	 */
	private void setAllSelected(boolean isAllSelected) {
		// Downloaded chapters keep their selected flag, so select-all and unselect-all touch only
		// chapters that can still be downloaded.
		if (chapterProto != null) {
			for (int i = 0; i < chapterProto.getVolumeCount(); i++) {
				ChapterProto.Volume group = chapterProto.getVolume(i);
				if (group != null) {
					for (int j = 0; j < group.getChapterCount(); j++) {
						ChapterProto.Chapter chapter = group.getChapter(j);
						if (chapter != null && !chapter.isDownloaded()) {
							chapter.setSelected(isAllSelected);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 选中所有章节
	 */
	public void selectAllChapter() {
		// The flags change first, then rows redraw, then totals are sent. This way the listener's
		// totals match what the list now shows.
		setAllSelected(true);
		notifyDataSetChanged();
		dealSelectedChapter();
	}
	
	/**
	 * 取消选中所有章节
	 */
	public void unSelectAllChapter() {
		setAllSelected(false);
		notifyDataSetChanged();
		dealSelectedChapter();
	}
	
	/**
	 * 是否已经选中所有章节
	 */
	public boolean isAllChapterSelected() {
		// Uses the same rule as dealSelectedChapter's isAllSelected. A null proto or a book
		// without chapters returns true.
		if (chapterProto != null) {
			for (int i = 0; i < chapterProto.getVolumeCount(); i++) {
				ChapterProto.Volume group = chapterProto.getVolume(i);
				if (group != null) {
					for (int j = 0; j < group.getChapterCount(); j++) {
						ChapterProto.Chapter chapter = group.getChapter(j);
						if (chapter != null) {
							if (!chapter.isSelected() && !chapter.isDownloaded()) {
								return false;
							}
						}
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * 获取选中的章节
	 */
	public ArrayList<Integer> getSelectedChapterIds() {
		// Uses the same filter as selectedSum in dealSelectedChapter, so this list's size matches
		// the count last reported to the listener, provided no flags changed since.
		ArrayList<Integer> selectedChapterIds = new ArrayList<Integer>();
		if (chapterProto != null) {
			for (int i = 0; i < chapterProto.getVolumeCount(); i++) {
				ChapterProto.Volume group = chapterProto.getVolume(i);
				if (group != null) {
					for (int j = 0; j < group.getChapterCount(); j++) {
						ChapterProto.Chapter chapter = group.getChapter(j);
						if (chapter != null && chapter.isSelected() &&!chapter.isDownloaded()) {
							selectedChapterIds.add(chapter.getChapterId());
						}
					}
				}
			}
		}
		return selectedChapterIds;
	}
	
}
