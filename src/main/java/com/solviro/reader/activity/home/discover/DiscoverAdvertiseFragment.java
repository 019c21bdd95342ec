/*
 * Shows a row of promoted books as an image slider. setData turns each JSON entry into a Book,
 * builds one slide per book with its name and picture, and stores the Book in that slide's bundle.
 * Every slide gets a DiscoverSliderClickListener built from this fragment, which reads the host's
 * OnDiscoverClickListener back through the static getter, so the host must register that listener
 * for clicks to reach it. The slider view exists only after onCreateView has inflated the layout,
 * so setData must be called after that.
 */
package com.solviro.reader.activity.home.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DiscoverSliderView;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DiscoverSliderClickListener;

public class DiscoverAdvertiseFragment extends BaseFragment {
	private View rootView;

	// Gives the slider click listener access to the registered listener
	public static OnDiscoverClickListener getDiscoverClickListener(DiscoverAdvertiseFragment fragment) {
		return fragment.discoverClickListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_discover_advertise, container, false);
		return rootView;
	}

	/**
	 * Rebuilds all slides from the array. A null or empty array returns before the slider is
	 * touched, so slides from an earlier call stay on screen.
	 */
	public void setData(JSONArray data) {
		List<Book> sliderList = new ArrayList<Book>();
		if (data == null || data.length() == 0) {
			return;
		}
		int length = data.length();
		for (int i = 0; i < length; i++) {
			JSONObject json = JsonUtil.getJSONObject(data, i);
			Book book = new Book(json);
			sliderList.add(book);
		}

		// rootView is null until onCreateView runs. Old slides are removed first so that a
		// repeated call replaces them instead of appending.
		SliderLayout sliderLayout = (SliderLayout) rootView.findViewById(R.id.sliderLayout_discover);
		sliderLayout.removeAllSliders();
		for (int i = 0; i < sliderList.size(); i++) {
			Book book = sliderList.get(i);
			// A full image URL wins over the small icon: an imageUrl of "" or "cover.jpg" falls
			// back to iconUrlSmall, while one starting with "http" is used as is.
			String iconUrl = book.iconUrlSmall;
			if (StringUtil.strNotNull(book.imageUrl) && book.imageUrl.startsWith("http")) {
				iconUrl = book.imageUrl;
			}
			DiscoverSliderView sliderView = new DiscoverSliderView(getActivity());
			sliderView.description(book.bookName).image(iconUrl).setScaleType(BaseSliderView.ScaleType.CenterCrop)
					.setOnSliderClickListener(new DiscoverSliderClickListener(this));

			sliderView.bundle(new Bundle());
			sliderView.getBundle().putSerializable("book", book);

			sliderLayout.addSlider(sliderView);
		}
		sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
		sliderLayout.setCustomAnimation(new DescriptionAnimation());
		sliderLayout.getPagerIndicator().setVisibility(View.GONE);
		sliderLayout.setDuration(5000);
		// A single slide has nothing to rotate, so cycling is stopped; two or more slides advance
		// every 5000 ms.
		if (sliderList.size() > 1) {
			sliderLayout.startAutoCycle();
		}else{
			sliderLayout.stopAutoCycle();
		}

	}

	private OnDiscoverClickListener discoverClickListener;

	public void setOnDiscoverClickListener(OnDiscoverClickListener discoverClickListener){
		this.discoverClickListener = discoverClickListener;
	}

	public interface OnDiscoverClickListener{
		void onClickBook(int id);
		void onClickURL(String targetUrl, String title);
		void onClickDownloadURL(String downUrl, String title);
		void onClickActivity(String targetInfo);
	}
}
