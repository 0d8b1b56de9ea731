package app.core

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.oned.EAN13Writer

/** Encodes EAN-13 codes: hands on to ZXing's EAN-13 writer. */
class Ean13Writer : BarcodeWriter {
    override fun encode(contents: String, format: BarcodeFormat, width: Int, height: Int, hints: Map<EncodeHintType, *>?): BitMatrix =
        EAN13Writer().encode(contents, format, width, height, hints)
}
