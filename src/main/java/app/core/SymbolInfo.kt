package app.core

/**
 * The size and error-correction layout of one barcode symbol; a symbol that splits its codewords
 * into interleaved blocks tells their count and widths.
 */
abstract class SymbolInfo(
    @JvmField val rectangular: Boolean,
    @JvmField val dataCapacity: Int,
    @JvmField val errorCodewords: Int,
    @JvmField val matrixWidth: Int,
    @JvmField val matrixHeight: Int,
    @JvmField val dataRegions: Int,
    @JvmField val rsBlockData: Int,
    @JvmField val rsBlockError: Int
) {
    /** The number of interleaved blocks. */
    abstract fun getInterleavedBlockCount(): Int

    /** The data length of block [index]. */
    abstract fun getDataLengthForInterleavedBlock(index: Int): Int
}
