/*
 * Decodes an uncompressed BMP with a 40-byte info header into a TYPE_INT_RGB BufferedImage. Each
 * static entry point builds a fresh reader, calls decodeImage and closes the stream even when
 * decoding throws. readHeader checks the 54-byte header and creates the image, then readPixels
 * reads the palette and the bottom-up rows. Every read goes through readByte, whose running
 * bytesRead count is checked against the header offsets and drives row padding. A reader therefore
 * decodes only once, and the two steps must run in this order.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reader for BMP images.
 */
public final class BmpReader {
    private static BufferedImage readFromPath(String path) throws IOException {
        BmpReader bmpReader = new BmpReader(new FileInputStream(path));
        try {
            return bmpReader.decodeImage();
        } finally {
            bmpReader.close();
        }
    }

    public static BufferedImage read(File f) throws IOException {
        BmpReader bmpReader = new BmpReader(new FileInputStream(f));
        try {
            return bmpReader.decodeImage();
        } finally {
            bmpReader.close();
        }
    }

    /**
     * The caller's stream is closed after decoding, whether decoding succeeds or throws.
     */
    private static BufferedImage readFromStream(InputStream input) throws IOException {
        BmpReader bmpReader = new BmpReader(input);
        try {
            return bmpReader.decodeImage();
        } finally {
            bmpReader.close();
        }
    }

    private InputStream input;

    private BufferedImage image;

    private int fileSize;

    private int dataOffset;

    private int bitCount;

    private int colorCount;

    /**
     * Bytes consumed so far; it must be 54 after the header, dataOffset after the palette and
     * fileSize after the last row.
     */
    private int bytesRead = 0;

    private BmpReader(InputStream input) {
        // readByte fetches one byte per call, so an unbuffered stream is wrapped; one that is
        // already buffered is used as is.
        this.input = (input instanceof BufferedInputStream) ? input : new BufferedInputStream(input);
    }

    private BufferedImage decodeImage() throws IOException {
        readHeader();
        readPixels();

        return image;
    }

    private void readHeader() throws IOException {
        if (readByte() != 'B') {
            throw new IOException("'B' not found");
        }

        if (readByte() != 'M') {
            throw new IOException("'M' not found");
        }

        fileSize = readInt();

        // ignore reserved value
        if (readShort() != 0) {
            throw new IOException("invalid bitmap header");
        }

        // ignore reserved value
        if (readShort() != 0) {
            throw new IOException("invalid bitmap header");
        }

        dataOffset = readInt();

        if (dataOffset > fileSize) {
            throw new IOException("data offset > file size");
        }

        // Only the 40-byte info header is accepted, which with the 14-byte file header makes the
        // 0x36 = 54 bytes checked below.
        if (readInt() != 0x28) {
            throw new IOException("invalid bitmap header != 40");
        }

        int width = readInt();
        int height = readInt();

        if (readShort() != 1) { // one color plane
            throw new IOException("no of planes != 1");
        }

        bitCount = readShort();

        switch (bitCount) {
            case 1:
            case 2:
            case 4:
            case 8:
            case 16:
            case 24:
            case 32:
                break;
            default:
                throw new IOException("unsupported bit count: " + bitCount);
        }

        if (readInt() != 0) { // uncompressed
            throw new IOException("compressed bitmap");
        }

        int bmpDataSize = readInt();
        int hr = readInt();
        int vr = readInt();

        colorCount = readInt();
        // A zero count with 8 bits or fewer means a full palette; 8 bits gives 1 << 8 = 256
        // entries.
        if (colorCount == 0 && bitCount <= 8) {
            colorCount = 1 << bitCount;
        }

        // A palette has at most 2^bitCount colours; 16, 24 and 32 bit pixels are colours and need
        // none.
        if (bitCount <= 8 && colorCount > (1 << bitCount)) {
            throw new IOException("incosistent bpp / color count");
        }

        // Palette entries take 4 bytes each and must fit between the end of the header and
        // dataOffset; 256 colours need 1024 bytes, so dataOffset must be at least 1078. Long
        // arithmetic keeps the product from overflowing.
        if ((long) colorCount * 4L > (long) dataOffset - 0x36) {
            throw new IOException("palette exceeds data offset");
        }

        int importantColors = readInt();

        if (bytesRead != 0x36)
            throw new IOException("invalid bytes read: " + bytesRead);

        if (width <= 0 || height <= 0) {
            throw new IOException("invalid image dimensions: " + width + "x" + height);
        }

        // Rows are padded to whole 4-byte words: width 3 at 24 bits gives (72 + 31) / 32 * 4 = 12
        // bytes, nine of pixels and three of padding.
        long rowSize = (((long) width * bitCount + 31L) / 32L) * 4L;
        if (rowSize * (long) height > (long) fileSize - dataOffset) {
            throw new IOException("image dimensions exceed file size");
        }

        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    }

    private void readPixels() throws IOException {
        int[] palette = new int[colorCount];

        for (int p = 0; p < colorCount; ++p) {
            // Read as little-endian ints, the stored blue, green and red bytes become 0xRRGGBB,
            // with the fourth byte in the top eight bits.
            palette[p] = readInt();
        }

        // A gap between the palette and the pixel data fails here, as the next byte must begin the
        // first row.
        if (bytesRead != dataOffset)
            throw new IOException("invalid bytes read: " + bytesRead);

        int b = -1;
        int bitOffset = 0;

        for (int y = image.getHeight() - 1; y >= 0; --y) {
            for (int x = 0; x < image.getWidth(); ++x) {
                int index = -1;
                int rgb = 0;

                switch (bitCount) {
                    case 1:
                    case 2:
                    case 4:
                        if (b == -1 || bitOffset == 8) {
                            b = readByte();
                            bitOffset = 0;
                        }

                        // Moves the current pixel to the top of the byte, masks off earlier ones,
                        // then shifts it down: with 4 bits and b = 0xA7 the first index is 0xA and
                        // the second (0xA70 & 0xFF) >> 4 = 7.
                        index = ((b << bitOffset) & 0xFF) >> (8 - bitCount);
                        bitOffset += bitCount;
                        break;
                    case 8:
                        index = readByte();
                        break;
                    case 16:
                        rgb = readRgb16Pixel();
                        break;
                    case 24:
                        rgb = readRgb24Pixel();
                        break;
                    case 32:
                        rgb = readInt();
                        break;
                }

                // Pixels of 8 bits or fewer are palette indexes and must fall within the palette.
                if (bitCount <= 8) {
                    if (index < 0 || index >= palette.length) {
                        throw new IOException("invalid color index: " + index);
                    }
                    rgb = palette[index];
                }

                image.setRGB(x, y, rgb);
            }

            // rows are padded to a multiple of 4 bytes
            while (((bytesRead - dataOffset) % 4) != 0) {
                // Padding is counted from dataOffset, so this skips the 0 to 3 bytes closing each
                // row. b is then reset so the next row starts on a fresh byte.
                readByte();
            }

            b = -1;
            bitOffset = 0;
        }

        // Bytes left after the last row, or a fileSize that differs from the bytes read, fail
        // here.
        if (bytesRead != fileSize)
            throw new IOException("invalid bytes read: " + bytesRead);
    }

    private int readInt() throws IOException {
        // Little-endian: bytes 36 00 00 00 give 0x36; a top byte of 0x80 or more gives a negative
        // result.
        return (readByte() | (readByte() << 8) | (readByte() << 16) | (readByte() << 24));
    }

    private int readRgb24Pixel() throws IOException {
        // Bytes come in blue, green, red order, so the first one lands in the low eight bits.
        return 0xFF000000 | readByte() | (readByte() << 8) | (readByte() << 16);
    }

    /**
     * Five bits each of red, green and blue. For example, 0x7C00 gives pure red, 0xF80000.
     */
    private int readRgb16Pixel() throws IOException {
        int value = readShort();
        // The top bit is masked off and each 5-bit channel is shifted up three bits, so a full
        // channel 0x1F becomes 0xF8, not 0xFF.
        return 0xFF000000 | ((value >> 10) & 0x1F) << 19 | ((value >> 5) & 0x1F) << 11 | (value & 0x1F) << 3;
    }

    private int readShort() throws IOException {
        return (readByte() | (readByte() << 8));
    }

    private int readByte() throws IOException {
        int value = input.read();

        if (value == -1) {
            throw new EOFException("unexpected EOF");
        }

        ++bytesRead;

        return value;
    }

    private void close() throws IOException {
        input.close();
    }
}
