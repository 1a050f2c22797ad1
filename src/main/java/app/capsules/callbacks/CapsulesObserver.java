/*
 * Reacts to LiveData changes in one of two ways, set by type. Type 0 passes each non-null value on
 * to a wrapped Observer. Any other type treats target as the capsules details fragment and redraws
 * it from its capsuleFiles value. When that list has entries, the empty-list text is hidden, and
 * swipe handling, a linear layout and the adapter are attached to the RecyclerView before the
 * adapter receives the list. When it is null or empty, the text is shown, and its wording depends
 * on whether the fragment's folderPath is the Matchs folder, which is created on the way if
 * missing.
 */
package app.capsules.callbacks;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.capsules.CapsuleListAdapter;
import app.capsules.SwipeToDeleteCallback;
import bindings.CapsulesDetailsBinding;

import com.velvetro.swishLive.R;
import com.velvetro.swishLive.ui.capsules.CapsulesDetailsFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import kotlin.Unit;

import logging.Log2;

public final class CapsulesObserver implements Observer {

	/**
	 * Selects the behaviour in onChanged and so decides what target is cast to: 0 means a wrapped
	 * Observer, anything else means the details fragment.
	 */
	public final int type;
	public final Object target;
	/**
	 * Created on the first non-empty refresh and reused afterwards, so later changes do not build
	 * a new ItemTouchHelper.
	 */
	private ItemTouchHelper touchHelper;

    public CapsulesObserver(Object target, int type){
		this.type = type;
		this.target = target;
    }

	@Override
	public final void onChanged(Object value) {
		// Type 0 forwards non-null values to the wrapped observer; any other type refreshes the capsules list.
		switch (type){
			case 0:
				Observer observer = (Observer) target;
				Intrinsics.checkNotNullParameter(observer, "$observer");
				if (value != null) {
					observer.onChanged(value);
				}
				return;

			default:
				CapsulesDetailsFragment fragment = (CapsulesDetailsFragment) target;
				ArrayList list = (ArrayList) value;
				int defaultValue = CapsulesDetailsFragment.defaultValue;

				Intrinsics.checkNotNullParameter(fragment, "this$0");
				// The list shown comes from the fragment's capsuleFiles LiveData, read again here,
				// and not from the value passed to onChanged.
				LiveData fileList = fragment.capsuleFiles;
				Collection collection = (Collection) fileList.getValue();
				TextView listEmptyView = null;
				// With entries present, the empty text is hidden and the list is filled; a null
				// value counts as empty and goes to the branch further down.
				if (collection != null && !collection.isEmpty()) {
					CapsulesDetailsBinding binding = fragment.binding;
					TextView textView = null;
					if (binding != null) {
						textView = (TextView) binding.textView;
					}

					if (textView != null) {
						// 8 is View.GONE, so the text takes no space above the list.
						textView.setVisibility(8);
					}
					CapsulesDetailsBinding currentBinding = fragment.binding;
					if(currentBinding != null){
						RecyclerView list2 = (RecyclerView) currentBinding.recyclerView;
						if(list2 != null){
							SwipeToDeleteCallback helper = fragment.helper;
							// One ItemTouchHelper built from fragment.helper is kept and attached
							// to the list; attaching again to the same list does nothing.
							if (touchHelper == null) {
								touchHelper = new ItemTouchHelper(helper);
							}
							touchHelper.attachToRecyclerView(list2);

							fragment.getContext();
							// A new LinearLayoutManager is set on every non-empty refresh.
							list2.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
							CapsuleListAdapter adapter = fragment.capsulesDetailsAdapter;
							if(adapter != null){
								list2.setAdapter(adapter);
								ArrayList files = (ArrayList) fileList.getValue();
								if(files != null){
									CapsuleListAdapter adapter2 = fragment.capsulesDetailsAdapter;
									if(adapter2 == null){
										// An adapter that was never set ends in Kotlin's
										// uninitialized-property exception instead of a silent
										// skip.
										Intrinsics.throwUninitializedPropertyAccessException("capsulesDetailsAdapter");
										throw null;
									} else {
										adapter2.files = files;
										adapter2.notifyDataSetChanged();
										return;
									}
								}
								return;
							}
							Intrinsics.throwUninitializedPropertyAccessException("capsulesDetailsAdapter");
							throw null;
						}
						return;
					}
					return;
				}
				CapsulesDetailsBinding binding = fragment.binding;
				View listEmptyView2 = null;
				if (binding != null) {
					listEmptyView2 = (TextView) binding.textView;
				}

				if(listEmptyView2 != null){
					// 0 is View.VISIBLE.
					listEmptyView2.setVisibility(0);
				}

				Context context = fragment.getContext();
				if(context != null){
					// The folders sit under the app-specific Movies directory, for example
					// <movies>/RallaRa and <movies>/RallaRa/Matchs.
					File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
					String sdcardPathGlobal = Intrinsics.stringPlus(externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null, "/RallaRa");
					File swishLiveFolder = new File(sdcardPathGlobal);
					File externalFilesDir2 = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
					String sdcardPathGlobalMatchs = Intrinsics.stringPlus(externalFilesDir2 != null ? externalFilesDir2.getAbsolutePath() : null, "/RallaRa/Matchs");
					File matchsFolder = new File(sdcardPathGlobalMatchs);
					File getCapsulesFolderPath = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
					String sdcardPathGlobalCapsules = Intrinsics.stringPlus(getCapsulesFolderPath != null ? getCapsulesFolderPath.getAbsolutePath() : null, "/RallaRa/Capsules");
					new File(sdcardPathGlobalCapsules);

					// mkdir creates only the last path element, so the Matchs folder needs
					// RallaRa to exist first. A failure here nulls swishLiveFolder, and the
					// Matchs step is skipped.
					if(!swishLiveFolder.exists()){
						if(!swishLiveFolder.mkdir()){
							Log2.logger.error("createSwishLiveFolder : Can't create folder.");
							swishLiveFolder = null;
						}
					}

					// The matchs folder is only kept when its parent folder exists and it exists or could be created.
					Unit unit = null;

					if(swishLiveFolder != null){
						if(!matchsFolder.exists() && !matchsFolder.mkdir()){
							Log2.logger.error("getMatchsFolderPath : Can't create folder.");
							matchsFolder = null;
						} else {
							unit = Unit.INSTANCE;
						}
					}

					// If swishLiveFolder was nulled, unit is still null here, so matchsFolder is
					// cleared too and its path below is null.
					if(unit == null){
						matchsFolder = null;
					}

					// areEqual is null-safe, so when the Matchs folder could not be kept, only a
					// null folderPath matches. Example: with folderPath <movies>/RallaRa/Matchs
					// and both folders present, the captured-videos text is chosen; any other path
					// gets the no-capsules text.
					boolean result = Intrinsics.areEqual(fragment.folderPath, matchsFolder != null ? matchsFolder.getAbsolutePath() : null);

					if(result){
						CapsulesDetailsBinding currentBinding = fragment.binding;
						if(currentBinding != null){
							listEmptyView = (TextView) currentBinding.textView;
						}
						if(listEmptyView != null){
							listEmptyView.setText(fragment.getString(R.string.captured_videos_appears));
						}
					} else {
						CapsulesDetailsBinding currentBinding = fragment.binding;
						if(currentBinding != null){
							listEmptyView = (TextView) currentBinding.textView;
						}
						if(listEmptyView != null){
							listEmptyView.setText(fragment.getString(R.string.no_capsules));
						}
					}
				}
		}
	}
}
