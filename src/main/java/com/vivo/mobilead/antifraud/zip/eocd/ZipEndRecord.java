/*
 * Finds the ZIP end-of-central-directory record at the tail of a file and reads fields from it.
 * findEndOfCentralDirectory first tries a record with no comment by reading only the last 22
 * bytes. If that fails, it reads up to 22 + 65535 bytes and scans backward for a signature whose
 * comment-length field matches the bytes after it. It returns a little-endian slice that starts at
 * the record, together with the record's absolute file offset. The size and offset getters read
 * from that slice, and isZip64 uses the absolute offset to look for the Zip64 locator just before
 * the record.
 */
package com.vivo.mobilead.antifraud.zip.eocd;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class ZipEndRecord {
  // u4 eocdSignature;              signature = 0x06054b50
  // u2 numberThisDisk;             number of this disk
  // u2 diskWithCentralDir          disk containing central dir
  // u2 numCentralDirRecordsOnDisk  records in central dir on disk
  // u2 numCentralDirRecords        records in central dir on all disks
  // u4 sizeOfCentralDir            size of central dir
  // u4 centralDirOffset            offset of central dir
  // u2 commentLength;              zip file comment length
  // u1[] comment                   content in zip file
  // constants

  private static final int eocdSignature = 0x06054b50;
  /**
   * Offsets are relative to the start of the record, following the layout above: 4+2+2+2+2 puts
   * the size at 12, the offset at 16, and the comment length at 20.
   */
  private static final int commentLengthOffset = 20;
  private static final int cdSizeOffset = 12;
  private static final int cdOffsetOffset = 16;

  // Locator signature as read big-endian by RandomAccessFile.readInt()
  private static final int zip64LocatorSignature = 0x504b0607;
  /**
   * The Zip64 locator is 20 bytes long and sits directly before the record, so it starts 20 bytes
   * before the record's offset.
   */
  private static final int zip64LocatorSize = 20;

  /**
   * 22 is the fixed part of the record: 4+2+2+2+2+4+4+2. The largest comment length a u2 field can
   * hold is 65535.
   */
  private static final int minEocdSize = 22;
  private static final int maxCommentLength = 65535;

  public ZipEndRecord() {
  }

  /**
   * The read is relative to the buffer's position, which is 0 for the slice returned by
   * findEndOfCentralDirectory. The 0xffffffffL mask keeps large values positive, so bytes FF FF FF
   * FF read as 4294967295 rather than -1.
   */
  public static long getCentralDirectoryOffset(ByteBuffer record) {
    checkLittleEndian(record);
    return readUnsignedInt(record, record.position() + cdOffsetOffset);
  }

  private static long readUnsignedInt(ByteBuffer buffer, int offset) {
    return buffer.getInt(offset) & 0xffffffffL;
  }

  public static long getCentralDirectorySize(ByteBuffer record) {
    checkLittleEndian(record);
    return readUnsignedInt(record, record.position() + cdSizeOffset);
  }

  public static Pair<ByteBuffer, Long> findEndOfCentralDirectory(RandomAccessFile file)
          throws IOException {
    if (file.length() < minEocdSize) {
      return null;
    }
    // The comment-free pass covers the common case with a 22-byte read; the fallback reads at most
    // 65557 bytes.
    Pair<ByteBuffer, Long> pair = findEndRecord(file, 0);
    if (pair != null) {
      return pair;
    }
    return findEndRecord(file, maxCommentLength);
  }

  private static Pair<ByteBuffer, Long> findEndRecord(RandomAccessFile file, int inCommentLen)
          throws IOException {
    if (inCommentLen < 0 || inCommentLen > maxCommentLength) {
      throw new IllegalArgumentException(StringDecoderB.decode(new byte[]{}, 169) + inCommentLen);
    }
    long fileLength = file.length();
    if (fileLength < minEocdSize) {
      return null;
    }
    // Example: a 100-byte file with inCommentLen 65535 gives maxCommentSize 78, a 100-byte buffer,
    // and a read starting at offset 0.
    long maxCommentSize = Math.min(inCommentLen, fileLength - minEocdSize);
    ByteBuffer candidateBuffer = ByteBuffer.allocate(minEocdSize + (int) maxCommentSize);
    candidateBuffer.order(ByteOrder.LITTLE_ENDIAN);

    long candidateBufferStartOffset = fileLength - candidateBuffer.capacity();
    file.seek(candidateBufferStartOffset);
    file.readFully(candidateBuffer.array(), candidateBuffer.arrayOffset(),
            candidateBuffer.capacity());

    int eocdOffset = findEocdOffset(candidateBuffer);

    if (eocdOffset == -1) {
      return null;
    }

    ((Buffer) candidateBuffer).position(eocdOffset);
    ByteBuffer eocd = candidateBuffer.slice();
    eocd.order(ByteOrder.LITTLE_ENDIAN);
    return Pair.create(eocd, candidateBufferStartOffset + eocdOffset);
  }

  /**
   * Moves the file pointer. readInt reads big-endian, which is why the locator constant is stored
   * in that byte order. Returns false when fewer than 20 bytes precede the record.
   */
  public static final boolean isZip64(RandomAccessFile file, long eocdOffset) throws IOException {
    long zip64LocatorOffset = eocdOffset - zip64LocatorSize;
    if (zip64LocatorOffset < 0) {
      return false;
    } else {
      file.seek(zip64LocatorOffset);
      return file.readInt() == zip64LocatorSignature;
    }
  }

  /**
   * Steps back one byte at a time from the last possible start. A signature is accepted only when
   * its comment length equals the bytes left after the fixed part, which rejects signature bytes
   * that happen to appear inside a comment. Example: capacity 30 and a record at index 5 with
   * comment length 3 matches at actualCommentSize 3, since 5 + 22 + 3 = 30.
   */
  private static int findEocdOffset(ByteBuffer candidateBuffer) {
    checkLittleEndian(candidateBuffer);
    int capacity = candidateBuffer.capacity();
    if (capacity < minEocdSize) {
      return -1;
    }
    int eocdStartOffset = capacity - minEocdSize;
    int maxCommentSize = Math.min(eocdStartOffset, maxCommentLength);
    for (int actualCommentSize = 0; actualCommentSize <= maxCommentSize; actualCommentSize++) {
      int currentEocdStartOffset = eocdStartOffset - actualCommentSize;
      int currentSig = candidateBuffer.getInt(currentEocdStartOffset);
      if (currentSig == eocdSignature) {
        int expectedCommentSize = readUnsignedShort(candidateBuffer,
                currentEocdStartOffset + commentLengthOffset);
        if (expectedCommentSize == actualCommentSize) {
          return currentEocdStartOffset;
        }
      }
    }
    return -1;
  }

  /**
   * All field reads here assume little-endian encoding, so any other byte order is rejected with
   * IllegalArgumentException.
   */
  private static void checkLittleEndian(ByteBuffer buffer) {
    if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
      throw new IllegalArgumentException(StringDecryptor.decode(new byte[]{}, 191));
    }
  }

  /**
   * The mask maps the signed short to the range 0 to 65535.
   */
  private static int readUnsignedShort(ByteBuffer buffer, int offset) {
    return buffer.getShort(offset) & 0xffff;
  }
}
