/*
 * Manages partner inlays of two kinds, images and walls, each with its own button, horizontal
 * list, image picker and status stream. onViewCreated fills in both section titles with their
 * upload limits and wires the buttons to InlayUploadClickListener with 0 for images and 1 for
 * walls. It also gives each list an InlayAdapter for its InlayPartnerType, observes four LiveData
 * streams from uploadViewModel and finally launches LoadInlayUrlsCoroutine for the current user's
 * uuid. Picked images come back through InlayUploadResultCallback 0 or 1. showImageSourceDialog
 * and showUploadHint are the dialogs that the listeners and handlers can open for a given type.
 */
package com.velvetro.swishLive.ui.settings.inlayupload

import accountdeletion.FragmentExtrasProvider
import accountdeletion.FragmentProvider
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.capsule2.DialogUtils
import app.capsule2.ErrorMessages
import app.mode.StreamMode
import activity.contracts.ImagePickContract
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import androidx.fragment.app.createViewModelLazy
import initializers.LazyInitializer
import app.inlay.InlayAdapter
import app.inlay.InlayTypeDialogListener
import app.inlay.InlayUploadClickListener
import app.inlay.InlayUploadHandler
import app.inlay.InlayUploadResultCallback
import app.inlay.InlayUploadViewModel
import app.inlay.LoadInlayUrlsCoroutine
import app.binding.InlayUploadBinding
import kotlin.LazyThreadSafetyMode
import observers.LiveDataObserver
import app.capsules.ViewModelExtrasProvider
import app.capsules.ViewModelFactoryProvider
import app.capsules.ViewModelStoreProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import app.broadcast.InlayPartnerType
import app.broadcast.UserViewModel
import androidx.viewbinding.ViewBindings as ViewFinder

class InlayUploadFragment : PortraitFragment() {

    /**
     * Holds the thirteen views found in onCreateView; it is null before that and after
     * onDestroyView.
     */
    var binding: InlayUploadBinding? = null

    /**
     * Despite its name, this resolves a UserViewModel; onViewCreated reads the current user from
     * it to get the uuid.
     */
    val inlayViewModel: UserViewModel by createViewModelLazy(
        UserViewModel::class,
        FragmentProvider(this, 3),
        FragmentExtrasProvider(this, 1),
        FragmentProvider(this, 4)
    )

    /**
     * One owner Lazy, built from FragmentProvider(this, 5), supplies the store, extras and
     * factory, so all three come from the same owner; NONE skips locking on the first read.
     */
    val uploadViewModel: InlayUploadViewModel by run {
        val ownerProducer = FragmentProvider<ViewModelStoreOwner>(this, 5)
        val owner = lazy(LazyThreadSafetyMode.NONE, LazyInitializer(ownerProducer, 10))
        createViewModelLazy(
            InlayUploadViewModel::class,
            ViewModelStoreProvider(owner, 2),
            ViewModelExtrasProvider(owner, 2),
            ViewModelFactoryProvider(this, owner, 2)
        )
    }

    /**
     * registerForActivityResult has to be called before the fragment is created, which is why this
     * runs as a field initializer. Both launchers use the same contract but report to different
     * callbacks, 0 for partner images and 1 for partner walls.
     */
    @JvmField val imagePickerLauncher = registerForActivityResult(ImagePickContract(4), InlayUploadResultCallback(this, 0))

    /**
     * Wall picker: same contract as the image picker, with results routed to callback 1.
     */
    @JvmField val wallPickerLauncher = registerForActivityResult(ImagePickContract(4), InlayUploadResultCallback(this, 1))

    companion object {
        const val DEFAULT_FLAG = 0

        /** Read where the Java listeners start (the class's static set-up); always 0. */
        const val `$r8$clinit` = 0

        @JvmStatic
        fun showImageSourceDialog(fragment: InlayUploadFragment, position: Int, type: InlayPartnerType) {
            val builder = AlertDialogBuilder(fragment.requireContext())
            val title = fragment.getString(2132017842)
            builder.setTitle(title)
            val firstChoice = fragment.getString(2132017840)
            val secondChoice = fragment.getString(2132017841)
            val thirdChoice = fragment.getString(2132017287)
            val choices = arrayOf<CharSequence>(firstChoice, secondChoice, thirdChoice)
            val listener = InlayTypeDialogListener(fragment, position, type)
            builder.setItems(choices, listener)
            builder.create().show()
        }
    }

    /**
     * Chooses the title and message by the type's ordinal. Ordinal 0 gives the image title and a
     * message filled with StreamMode.imageLimit(), and ordinal 1 gives the wall title and a
     * message filled with 20. Any other ordinal leaves both as empty strings, but the dialog is
     * still shown.
     */
    fun showUploadHint(type: InlayPartnerType) {
        val ordinal = type.ordinal
        var message = ""
        val title = if (ordinal != 0) {
            if (ordinal != 1) "" else getString(2132017846)
        } else {
            getString(2132017839)
        }
        val messageOrdinal = type.ordinal
        if (messageOrdinal != 0) {
            if (messageOrdinal == 1) {
                val format = getString(2132017845)
                // The limit is 20 for every flavour
                if ("rallara" != "swish") {
                    "rallara" == "rallara"
                }
                message = String.format(format, 20)
            }
        } else {
            val format = getString(2132017838)
            // Only the image hint reads its limit at runtime; the wall hint and the wall title
            // both use a constant.
            message = String.format(format, StreamMode.imageLimit())
        }
        DialogUtils.showDialog(this, title, message)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131558505, container, false)
        val partnerImageButton = ViewFinder.findChildViewById(view, 2131361935) as AppCompatImageButton?
        val partnerWallButton = ViewFinder.findChildViewById(view, 2131361937) as AppCompatImageButton?
        val partnerImageCard = ViewFinder.findChildViewById(view, 2131362537) as CardView?
        val partnerImageContainer = ViewFinder.findChildViewById(view, 2131362538) as LinearLayoutCompat?
        val partnerImageText = ViewFinder.findChildViewById(view, 2131362539) as TextView?
        val partnerImageSubText = ViewFinder.findChildViewById(view, 2131362540) as TextView?
        val partnerImageList = ViewFinder.findChildViewById(view, 2131362543) as RecyclerView?
        val headerText = ViewFinder.findChildViewById(view, 2131363046) as TextView?
        val partnerWallCard = ViewFinder.findChildViewById(view, 2131363110) as CardView?
        val partnerWallContainer = ViewFinder.findChildViewById(view, 2131363111) as LinearLayoutCompat?
        val partnerWallText = ViewFinder.findChildViewById(view, 2131363112) as TextView?
        val partnerWallSubText = ViewFinder.findChildViewById(view, 2131363113) as TextView?
        val partnerWallList = ViewFinder.findChildViewById(view, 2131363115) as RecyclerView?
        if (partnerImageButton == null || partnerWallButton == null || partnerImageCard == null || partnerImageContainer == null ||
            partnerImageText == null || partnerImageSubText == null || partnerImageList == null || headerText == null ||
            partnerWallCard == null || partnerWallContainer == null || partnerWallText == null || partnerWallSubText == null ||
            partnerWallList == null
        ) {
            // Reports the first of the thirteen views that is missing, in lookup order.
            val missingId = if (partnerImageButton == null) 2131361935 else
                if (partnerWallButton == null) 2131361937 else
                    if (partnerImageCard == null) 2131362537 else
                        if (partnerImageContainer == null) 2131362538 else
                            if (partnerImageText == null) 2131362539 else
                                if (partnerImageSubText == null) 2131362540 else
                                    if (partnerImageList == null) 2131362543 else
                                        if (headerText == null) 2131363046 else
                                            if (partnerWallCard == null) 2131363110 else
                                                if (partnerWallContainer == null) 2131363111 else
                                                    if (partnerWallText == null) 2131363112 else
                                                        if (partnerWallSubText == null) 2131363113 else 2131363115
            throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
        }
        // The layout returned is the same object passed as the holder's root.
        val layout = view as ConstraintLayout
        binding = InlayUploadBinding(
            layout, partnerImageButton, partnerWallButton, partnerImageCard, partnerImageContainer, partnerImageText,
            partnerImageSubText, partnerImageList, headerText, partnerWallCard, partnerWallContainer, partnerWallText,
            partnerWallSubText, partnerWallList
        )
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These safe calls skip a section if binding is unexpectedly null, rather than throwing.
        val partnerImageTitle = binding?.partnerImageTitle
        if (partnerImageTitle != null) {
            val format = getString(2132017837)
            // The image title shows the same runtime limit that showUploadHint uses for ordinal 0.
            partnerImageTitle.text = String.format(format, StreamMode.imageLimit())
        }
        val partnerWallTitle = binding?.partnerWallTitle as TextView?
        if (partnerWallTitle != null) {
            val format = getString(2132017844)
            // The limit is 20 for every flavour
            if ("rallara" != "swish") {
                "rallara" == "rallara"
            }
            partnerWallTitle.text = String.format(format, 20)
        }

        (binding?.partnerImageButton as AppCompatImageButton?)?.setOnClickListener(InlayUploadClickListener(this, 0))
        (binding?.partnerWallButton as AppCompatImageButton?)?.setOnClickListener(InlayUploadClickListener(this, 1))

        val imageList = binding?.inlayViewHorizontal as RecyclerView?
        if (imageList != null) {
            // Orientation 0 is horizontal, and false keeps the items in normal, not reversed,
            // order.
            imageList.layoutManager = LinearLayoutManager(requireContext(), 0, false)
            // A new adapter is made on each view creation. The handler index ties each list to its
            // own action, 0 for images and 1 for walls.
            imageList.adapter = InlayAdapter(InlayPartnerType.PARTNER_IMAGE, InlayUploadHandler(this, 0))
        }

        val wallList = binding?.partnerWallList as RecyclerView?
        if (wallList != null) {
            wallList.layoutManager = LinearLayoutManager(requireContext(), 0, false)
            wallList.adapter = InlayAdapter(InlayPartnerType.PARTNER_WALL, InlayUploadHandler(this, 1))
        }

        // The four observers use handler indices 2 to 5, one per stream. Because they are tied to
        // viewLifecycleOwner, they detach in onDestroyView and do not pile up when the view is
        // recreated.
        uploadViewModel.imageInlays.observe(viewLifecycleOwner, LiveDataObserver(7, InlayUploadHandler(this, 2)))
        uploadViewModel.wallInlays.observe(viewLifecycleOwner, LiveDataObserver(7, InlayUploadHandler(this, 3)))
        uploadViewModel.imageStatus.observe(viewLifecycleOwner, LiveDataObserver(7, InlayUploadHandler(this, 4)))
        uploadViewModel.wallStatus.observe(viewLifecycleOwner, LiveDataObserver(7, InlayUploadHandler(this, 5)))

        val user = inlayViewModel.getUser()
        val uuid = user?.uuid
        val viewModel = uploadViewModel
        // Throws IllegalArgumentException when there is no user or the user has no uuid, so the
        // screen fails here instead of loading inlays for nobody.
        requireNotNull(uuid)
        // Runs in the view model's scope, so the load continues across view recreation and is
        // cancelled only when the view model is cleared.
        viewModel.viewModelScope.launch(block = LoadInlayUrlsCoroutine(viewModel, uuid, null))
    }
}
