package ly.img.android.pesdk.backend.model.state

import app.gl.EglSetup

import ly.img.android.pesdk.backend.model.state.manager.ImglyState

open class ProviderState : ImglyState() {

  /**
   * Created with the state, one EGL setup per state instance.
   */
  val eglSetup = EglSetup()

  // w5-editor:
  /**
   * The image views attached to this state.
   */
  val imageProvider = ImageProvider()
}
