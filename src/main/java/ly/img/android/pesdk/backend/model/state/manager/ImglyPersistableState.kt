/*
 * Sealed base for settings whose clone cannot be overridden; both constructors pass straight to
 * ImglySettings.
 */
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel

abstract class ImglyPersistableState : ImglySettings {

  constructor() : super()

  constructor(parcel: Parcel?) : super(parcel)

  @Throws(CloneNotSupportedException::class)
  final override fun clone(): Any {
    return super.clone()
  }
}
