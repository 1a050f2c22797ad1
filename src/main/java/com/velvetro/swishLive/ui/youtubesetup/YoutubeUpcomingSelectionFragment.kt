/*
 * Lists upcoming YouTube broadcasts for the user to choose from and shows loading, the list or an
 * error as the fetch goes on. The adapter is built once in onCreate with YoutubeUpcomingObserver
 * mode 0, and each new view attaches it to a fresh RecyclerView. On view creation the fragment
 * shows loading and starts launchFetchUpcoming. statusLiveData then drives the view:
 * BroadcastState values switch between loading, list and error, and ApiResult values go to the
 * observer in mode 2. urlLiveData results go to the observer in mode 1. The companion object lets
 * the observers reach the private showList and showError.
 */
package com.velvetro.swishLive.ui.youtubesetup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.broadcast.BroadcastViewModel2
import app.broadcast.LiveViewModel
import com.velvetro.swishLive.R
import app.capsule2.ApiResult
import extensions.show
import listbindings.YoutubeUpcomingSelectionBinding
import app.capsule2.DialogUtils as Utility
import youtube.observers.BroadcastAdapter as UpcomingAdapter
import youtube.observers.YoutubeUpcomingObserver

class YoutubeUpcomingSelectionFragment: Fragment() {

    /**
     * Renamed so the property's JVM getter does not clash with the explicit getViewModel() below.
     */
    @get:JvmName("viewModelOf")
    val viewModel:BroadcastViewModel2 by activityViewModels<BroadcastViewModel2> ()

    val accountViewModel: LiveViewModel by activityViewModels<LiveViewModel> ()

    var binding: YoutubeUpcomingSelectionBinding? = null

    /**
     * Must be set before onViewCreated reads it; onCreate does this, and because onCreate runs
     * once per fragment instance the adapter and its items survive view recreation.
     */
    lateinit var upcomingAdapter: UpcomingAdapter

    fun getViewModel(): BroadcastViewModel2{
        return viewModel
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        upcomingAdapter = UpcomingAdapter(YoutubeUpcomingObserver(this, 0))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = YoutubeUpcomingSelectionBinding.inflate(inflater, container, false)
        return binding?.getRoot()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.setTitle(R.string.title_live_stream)

        // A new layout manager is needed for each view, because a layout manager cannot be shared
        // between RecyclerViews.
        binding?.list?.layoutManager = LinearLayoutManager(context)
        binding?.list?.adapter = upcomingAdapter

        // Every state is left unhandled here, and values of any other type are dropped by the
        // catch.
        getViewModel().upcomingLiveData.observe(viewLifecycleOwner) { o ->
            try {
                val state = o as ApiClientAsyncTask.BroadcastState
                when (state) {
                    ApiClientAsyncTask.BroadcastState.COMPLETE -> {}
                    ApiClientAsyncTask.BroadcastState.FETCHING -> {}
                    ApiClientAsyncTask.BroadcastState.ERROR -> {}
                    ApiClientAsyncTask.BroadcastState.CANCEL -> {}
                    else -> {}
                }

            }catch(e: Exception) {

            }
        }

        // The upcoming broadcasts, and the stream of the chosen one.
        getViewModel().statusLiveData.observe(viewLifecycleOwner) { o -> (o as? ApiResult<*>)?.let(YoutubeUpcomingObserver(this, 2)) }
        getViewModel().urlLiveData.observe(viewLifecycleOwner) { o -> (o as? ApiResult<*>)?.let(YoutubeUpcomingObserver(this, 1)) }

        // The is check skips ApiResult values without throwing. ERROR shows a message only when
        // errorMessage is non-null; CANCEL and other values leave the view unchanged.
        getViewModel().statusLiveData.observe(
            viewLifecycleOwner
        ) { o ->
                if(o is ApiClientAsyncTask.BroadcastState) {
                    when(o) {
                        ApiClientAsyncTask.BroadcastState.COMPLETE -> showList()
                        ApiClientAsyncTask.BroadcastState.FETCHING ->  showLoading()
                        ApiClientAsyncTask.BroadcastState.ERROR -> {
                            if(getViewModel()?.errorMessage != null) {
                                getViewModel().errorMessage?.let{ e -> showError(e) }
                            }
                        }

                        ApiClientAsyncTask.BroadcastState.CANCEL -> {

                        }
                        else -> {

                        }
                    }
                }
            }



        // The list is hidden before the fetch starts, so it stays out of sight until a COMPLETE
        // status arrives.
        showLoading()

        // A new fetch starts every time the view is created, including after returning to this
        // fragment.
        getViewModel()?.launchFetchUpcoming()


    }

    /**
     * Only the progress bar stays visible; showList later turns the progress bar off and the list
     * on.
     */
    fun showLoading() {
        binding?.titleText?.show(false)
        binding?.progressBar?.show(true)
        binding?.emptyText?.show(false)
        binding?.list?.show(false)
        binding?.footerText?.show(false)
    }



    /**
     * With 0 items the empty text shows above an empty list; with 3 items it is hidden and the
     * list alone shows.
     */
    private fun showList() {
        binding?.progressBar?.show(false)
        // The empty text is shown only when the list has no items; title and footer stay hidden after loading.
        binding?.emptyText?.show(upcomingAdapter.itemCount == 0)
        binding?.list?.show(true)
    }

    /**
     * Private; callers outside the class use the companion's showError.
     */
    private fun showError(msg: String) {
        Utility.showMessage(msg, this)
    }

    companion object {
        /** The observers' calls of [showList] and [showError]. */
        fun showList(fragment: YoutubeUpcomingSelectionFragment) = fragment.showList()

        /**
         * Passes msg on unchanged to the fragment's private showError.
         */
        fun showError(fragment: YoutubeUpcomingSelectionFragment, msg: String) = fragment.showError(msg)
    }
}
