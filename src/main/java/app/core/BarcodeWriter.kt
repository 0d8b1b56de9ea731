package app.core

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix

/** Encodes contents as a barcode of the given format into a bit matrix. */
interface BarcodeWriter {
    @Throws(WriterException::class)
    fun encode(contents: String, format: BarcodeFormat, width: Int, height: Int, hints: Map<EncodeHintType, *>?): BitMatrix
}
