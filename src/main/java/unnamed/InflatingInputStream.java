/*
 * The constructor chooses between two readers. The single-stream constructor sets up deflate
 * decoding: read(byte[],int,int) steps through block states, decodeSymbol and readBits take bits
 * lowest first from the shared bitBuffer and bitCount, decodeLengths expands dynamic code lengths,
 * and decodeBlock with copyMatch fills a 32 KB circular window that output is copied from. The
 * Connection2 constructor sets mode 1, which reads a DataInputStream either raw or as numbered
 * records that are decrypted, checked and counted through AppState. In mode 1, bitBuffer,
 * bitCount, finalFlag and pendingCount take other meanings.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import calrarel.CalraRel;

// Inflates a raw deflate stream, or (mode 1) reads the framed records of a DataInputStream.
public final class InflatingInputStream extends InputStream {
   private int windowRead;
   private InputStream source;
   private int state;
   private byte[] buffer;
   private byte[] window;
   private int windowPos;
   private int windowEnd;
   public int pendingCount;
   private int finalFlag;
   private int bitBuffer;
   private int bitCount;
   private short[] literalTree;
   private short[] distanceTree;
   private byte[] codeLengths;
   private int mode;
   private DataInputStream dataIn;
   private boolean recording;
   private Connection2 recorder;
   private boolean countBytes;

   static {
      CalraRel.classLoaded("n");
   }

   public InflatingInputStream(InputStream source) {
      // Any mode other than 1 inflates. State 6 matches no case, so the first read goes straight
      // to reading the final-block bit and then the 2-bit block type.
      this.mode = -1;
      this.state = 6;
      this.window = new byte[32768];
      // Tree sizes are 2 × (symbols − 1): 574 for 288 literal/length symbols and 62 for 32
      // distance symbols.
      this.literalTree = new short[574];
      this.distanceTree = new short[62];
      this.codeLengths = new byte[288];
      this.buffer = new byte[1];
      this.source = source;
      if(AppState.distanceBase[0] == 0) {
         AppState.distanceBase[0] = 1;
         AppState.distanceBase[1] = 2;

         for(int i = 1; i < 29; ++i) {
            // Distance bases grow by a power of two per pair of codes; e.g. i = 1 gives 1+1+1 = 3,
            // i = 3 gives 2+2+1 = 5 and i = 4 gives 4+2+1 = 7. The tables are static and are
            // filled only while distanceBase[0] is still 0.
            AppState.distanceBase[i + 1] = (1 << (i >> 1)) + (1 << (i - 1 >> 1)) + 1;
         }

         int length = 3;

         for(int i = 0; i < 28; ++i) {
            AppState.lengthBase[i] = length;
            // Codes 0–7 step by 1 (3 to 10), then the step doubles every four codes: 11, 13, 15,
            // 17, then 19, 23 and so on. Code 28 is set separately to 258.
            length += i >= 8 ? 1 << (i - 4 >> 2) : 1;
         }

         AppState.lengthBase[28] = 258;
      }

   }

   private InflatingInputStream(InputStream stream, int unused) {
      this.mode = 1;
      // 2112 bytes fit the largest record, a 2048-byte payload plus two 32-byte check values.
      // source stays null in this mode, so close and read use dataIn.
      this.buffer = new byte[2112];
      this.dataIn = new DataInputStream(stream);
   }

   public InflatingInputStream(Connection2 recorder, InputStream stream, boolean recording, boolean countBytes) {
      this(stream, 0);
      this.recorder = recorder;
      this.recording = recording;
      this.countBytes = countBytes;
   }

   public final void close() throws IOException {
      if(this.mode != 1) {
         this.source.close();
      } else {
         this.dataIn.close();
      }
   }

   public final int read() throws IOException {
      if(this.mode != 1) {
         if(this.read(this.buffer, 0, 1) < 1) {
            return -1;
         }

         return this.buffer[0] & 255;
      } else {
         // in record mode bitBuffer is the read position in buffer and bitCount the bytes left
         if(this.bitCount < 1) {
            this.bitBuffer = 0;
            this.bitCount = -1;
            readRecord: {
               if(!AppState.plainMode && this.countBytes) {
                  // record header: sequence number, then type and length
                  this.buffer[0] = (byte)(this.finalFlag >> 24);
                  this.buffer[1] = (byte)(this.finalFlag >> 16);
                  this.buffer[2] = (byte)(this.finalFlag >> 8);
                  this.buffer[3] = (byte)this.finalFlag;
                  ++this.finalFlag;
                  this.dataIn.readFully(this.buffer, 4, 3);
                  AppState.digest.update(this.buffer, 4, 3);
                  AppState.cipher.decrypt(this.buffer, 0, 7);
                  int length = (this.buffer[5] & 255) << 8 | this.buffer[6] & 255;
                  // Only type-4 records of at most 2048 bytes are accepted, which keeps length +
                  // 64 inside the buffer. Anything else throws.
                  if(this.buffer[4] == 4 && length <= 2048) {
                     // Reads the payload plus 32 check bytes, and all of them feed the digest.
                     // Only the payload is decrypted. cipher.finish is given the 32 bytes right
                     // after them, and the loop below compares those with the received bytes.
                     this.dataIn.readFully(this.buffer, 0, length + 32);
                     AppState.digest.update(this.buffer, 0, length + 32);
                     AppState.cipher.decrypt(this.buffer, 0, length);
                     AppState.cipher.finish(this.buffer, length + 32);
                     // Counts 3 header bytes, the payload and 32 check bytes; e.g. a 100-byte
                     // payload adds 135.
                     AppState.trafficTotal += (long)(length + 35);
                     AppState.trafficRecv += (long)(length + 35);
                     this.pendingCount += length;
                     // The payload reaches the recorder before the check bytes are compared. This
                     // happens only with an http server URL, a recorder stream, request or
                     // response logging on, and recording set.
                     if(AppState.serverUrl2.startsWith("http") && this.recorder != null && this.recorder.recordStream != null && (AppState.logRequests || AppState.logResponses) && this.recording) {
                        for(int i = 0; i < length; ++i) {
                           this.recorder.recordStream.write(this.buffer[i]);
                        }
                     }

                     // a mismatching checksum fails the read
                     for(int i = 0; i < 32; ++i) {
                        if(this.buffer[i + length] != this.buffer[i + length + 32]) {
                           throw new IOException("Invalid DATA record.");
                        }
                     }

                     this.bitCount = length;
                  } else {
                     throw new IOException("Invalid DATA record.");
                  }
               } else {
                  this.bitCount = this.dataIn.read(this.buffer, 0, 2112);
                  if(this.bitCount > 0) {
                     if(this.countBytes) {
                        AppState.trafficTotal += (long)this.bitCount;
                        AppState.trafficRecv += (long)this.bitCount;
                     }

                     this.pendingCount += this.bitCount;
                  }
               }
            }

            if(this.bitCount < 0) {
               return -1;
            }
         }

         --this.bitCount;
         return this.buffer[this.bitBuffer++] & 255;
      }
   }

   /**
    * Walks from node 0 by taking tree[node + bit] for each bit, lowest bit of each byte first. A
    * negative entry ends the walk, and its low 12 bits are the symbol. The bit state is shared
    * with readBits, so calls to the two continue one bit stream.
    */
   private int decodeSymbol(short[] tree) throws IOException {
      int node = 0;

      while(node >= 0) {
         if(this.bitCount == 0) {
            // A -1 at end of stream ends the read with an error.
            if((this.bitBuffer = this.source.read()) < 0) {
               throw new EOFException();
            }

            this.bitCount = 8;
         }

         node = tree[node + (this.bitBuffer & 1)];
         this.bitBuffer >>>= 1;
         --this.bitCount;
      }

      return node & 4095;
   }

   /**
    * Collects count bits with the first one lowest; e.g. bits 1, 0, 1 give 5. A -1 from the source
    * is not tested here, so its bits read as ones.
    */
   private int readBits(int count) throws IOException {
      int value = 0;

      for(int i = 0; i < count; ++i) {
         if(this.bitCount == 0) {
            this.bitBuffer = this.source.read();
            this.bitCount = 8;
         }

         value |= (this.bitBuffer & 1) << i;
         this.bitBuffer >>>= 1;
         --this.bitCount;
      }

      return value;
   }

   public final boolean markSupported() {
      return this.mode == 1 && super.markSupported();
   }

   /**
    * Symbols 0–15 are lengths. 16 repeats the previous length 3–6 times (2 extra bits), 17 writes
    * 3–10 zeros (3 bits), and 18 writes 11–138 zeros (7 bits plus 3 plus 8). E.g. symbol 18 with
    * extra bits 127 gives 138 zeros.
    */
   private byte[] decodeLengths(short[] tree, int count) throws IOException {
      byte[] lengths = new byte[count];
      int index = 0;

      while(index < count) {
         int symbol;
         if((symbol = this.decodeSymbol(tree)) < 16) {
            lengths[index++] = (byte)symbol;
         } else {
            int repeat = this.readBits(symbol != 18 ? symbol - 14 : 7) + 3;
            if(symbol == 18) {
               repeat += 8;
            }

            byte value;
            if(symbol > 16) {
               value = 0;
            } else {
               value = lengths[index - 1];
            }

            while(repeat-- > 0) {
               lengths[index++] = value;
            }
         }
      }

      return lengths;
   }

   /**
    * Copies byte by byte, so an overlapping match repeats recent output; e.g. distance 1 and
    * length 5 write one byte five times. It returns true as soon as windowEnd is reached and
    * leaves the rest of pendingCount for the next call. windowPos needs no wrap here because
    * windowEnd never passes 32768.
    */
   private boolean copyMatch() {
      while(this.pendingCount-- > 0) {
         this.window[this.windowPos++] = this.window[this.windowRead++];
         if(this.windowRead == 32768) {
            this.windowRead = 0;
         }

         if(this.windowEnd == this.windowPos) {
            return true;
         }
      }

      return false;
   }

   /**
    * Finishes any interrupted match first. Symbol 256 ends the block and returns false, so read
    * goes on to the next block header. A true result means the request is filled, and the
    * unchanged state resumes this block on the next call.
    */
   private boolean decodeBlock() throws IOException {
      if(this.pendingCount > 0 && this.copyMatch()) {
         return true;
      } else {
         int symbol;
         while((symbol = this.decodeSymbol(this.literalTree)) != 256) {
            if(symbol > 256) {
               symbol -= 257;
               // From index 8 on, (index >> 2) − 1 extra bits are added; e.g. code 265 is index 8,
               // base 11 plus 1 bit, giving 11 or 12.
               this.pendingCount = AppState.lengthBase[symbol];
               if(symbol > 7 && symbol != 28) {
                  this.pendingCount += this.readBits((symbol >> 2) - 1);
               }

               int distanceSymbol = this.decodeSymbol(this.distanceTree);
               int distance = AppState.distanceBase[distanceSymbol];
               // Codes above 3 add (code >> 1) − 1 extra bits; e.g. code 4 is base 5 plus 1 bit,
               // so 5 or 6.
               if(distanceSymbol > 3) {
                  distance += this.readBits((distanceSymbol >> 1) - 1);
               }

               this.windowRead = this.windowPos - distance;
               if(this.windowRead < 0) {
                  this.windowRead = 32768 + this.windowRead;
               }

               if(this.copyMatch()) {
                  return true;
               }
            } else {
               this.window[this.windowPos++] = (byte)symbol;
            }

            if(this.windowEnd == this.windowPos) {
               return true;
            }
         }

         return false;
      }
   }

   public final int read(byte[] out, int offset, int length) throws IOException {
      if(this.mode != 1) {
         // The window wraps only at the start of a call, and count is capped at the space left, so
         // one call never crosses the end; e.g. windowPos 32760 with length 100 yields at most 8
         // bytes.
         if(this.windowPos == 32768) {
            this.windowPos = 0;
         }

         int count = AppState.min(length, 32768 - this.windowPos);

         // Each pass either fills the request and returns, or finishes a block and reaches the
         // final-bit check below. After that the loop update reads the next 2-bit block type into
         // state.
         for(this.windowEnd = this.windowPos + count; this.windowEnd != this.windowPos; this.state = this.readBits(2)) {
            switch(this.state) {
            case 0:
               // stored block
               this.bitCount = 0;
               this.pendingCount = this.readBits(16);
               AppState.skipFully(this.source, 2L);
               this.state = 3;
            // States 3, 4 and 5 are resume points. Cases 0, 1 and 2 set up their block and fall
            // through into them, and a later call enters them directly.
            case 3:
               while(this.pendingCount > 0) {
                  --this.pendingCount;
                  this.window[this.windowPos++] = (byte)this.source.read();
                  if(this.windowEnd == this.windowPos) {
                     System.arraycopy(this.window, this.windowPos - count, out, offset, count);
                     return count;
                  }
               }
               break;
            case 1: {
               // fixed Huffman codes
               int i;
               // Literal/length codes 0–143 get 8 bits, 144–255 get 9, 256–279 get 7 and 280–287
               // get 8. All 32 distance codes get 5.
               for(i = 0; i < 144; ++i) {
                  this.codeLengths[i] = 8;
               }

               while(i < 256) {
                  this.codeLengths[i++] = 9;
               }

               while(i < 280) {
                  this.codeLengths[i++] = 7;
               }

               while(i < 288) {
                  this.codeLengths[i++] = 8;
               }

               AppState.buildHuffman(this.codeLengths, 288, this.literalTree);

               for(i = 0; i < 32; ++i) {
                  this.codeLengths[i] = 5;
               }

               AppState.buildHuffman(this.codeLengths, 32, this.distanceTree);
               this.state = 4;
            }
            case 4:
               if(this.decodeBlock()) {
                  System.arraycopy(this.window, this.windowPos - count, out, offset, count);
                  return count;
               }
               break;
            case 2: {
               // dynamic Huffman codes
               int literalCount = this.readBits(5) + 257;
               int distanceCount = this.readBits(5) + 1;
               int codeLengthCount = this.readBits(4) + 4;

               // Maps read order to symbols 16, 17, 18, 0, 8, 7, 9, 6, 10, 5 … 15; e.g. i = 4
               // gives 8 and i = 5 gives 7. Entries from codeLengthCount on are set to 0.
               for(int i = 0; i < 19; ++i) {
                  int index;
                  if(i < 3) {
                     index = i + 16;
                  } else if(i == 3) {
                     index = 0;
                  } else if((i & 1) == 1) {
                     index = 7 - (i - 5 >>> 1);
                  } else {
                     index = 8 + (i - 4 >>> 1);
                  }

                  this.codeLengths[index] = i >= codeLengthCount ? (byte)0 : (byte)this.readBits(3);
               }

               short[] codeLengthTree = new short[36];
               AppState.buildHuffman(this.codeLengths, 19, codeLengthTree);
               AppState.buildHuffman(this.decodeLengths(codeLengthTree, literalCount), literalCount, this.literalTree);
               AppState.buildHuffman(this.decodeLengths(codeLengthTree, distanceCount), distanceCount, this.distanceTree);
               this.state = 5;
            }
            case 5:
               if(!this.decodeBlock()) {
                  break;
               }

               System.arraycopy(this.window, this.windowPos - count, out, offset, count);
               return count;
            case 7:
               // State 7 is set after the last block; every later read returns -1.
               return -1;
            default:
               break;
            }

            if(this.finalFlag == 1) {
               this.state = 7;
               break;
            }

            this.finalFlag = this.readBits(1);
         }

         // Reached when the final block ends before the output is full; only the bytes produced
         // are copied out.
         int produced = count - (this.windowEnd - this.windowPos);
         System.arraycopy(this.window, this.windowPos - produced, out, offset, produced);
         return produced > 0 || count == 0 ? produced : -1;
      } else {
         int total = 0;
         // Bytes left from the last record are handed out first, then further records or the
         // stream itself are read.
         if(this.bitCount > 0) {
            total = AppState.min(this.bitCount, length);
            System.arraycopy(this.buffer, this.bitBuffer, out, offset, total);
            this.bitCount -= total;
            this.bitBuffer += total;
            offset += total;
            length -= total;
         }

         int read;
         // Record mode goes through read() one byte at a time, so each record is decrypted and
         // checked. The result is -1 only when nothing was copied and bytes were still wanted.
         if(!AppState.plainMode && this.countBytes) {
            while(length > 0 && (read = this.read()) >= 0) {
               out[offset++] = (byte)read;
               ++total;
               --length;
            }

            return total == 0 && length > 0 ? -1 : total;
         }

         while(length > 0) {
            if((read = this.dataIn.read(out, offset, length)) < 0) {
               if(total == 0) {
                  return -1;
               }

               return total;
            }

            this.pendingCount += read;
            total += read;
            offset += read;
            length -= read;
         }

         return total;
      }
   }

   /**
    * Plain mode reads nothing and returns true. Otherwise the first byte picks the record type,
    * and any value other than 2 or 3, including -1 at end of stream, throws.
    */
   public final boolean readHeader() throws IOException {
      if(AppState.plainMode) {
         return true;
      } else {
         switch(this.dataIn.read()) {
         case 2: {
            // A length-prefixed byte block, 160 bytes unpacked to ints, a block of (byte << 2) +
            // 128 bytes (e.g. 32 gives 256) and a long all go to AppState.applyBlock. The largest
            // block, 1148 bytes, fits the buffer.
            byte[] data = new byte[this.dataIn.readUnsignedByte()];
            this.dataIn.readFully(data);
            this.dataIn.readFully(this.buffer, 0, 160);
            int[] ints = AppState.unpackInts(this.buffer, 160);
            int size = (this.dataIn.readUnsignedByte() << 2) + 128;
            long value = this.dataIn.readLong();
            this.dataIn.readFully(this.buffer, 0, size);
            AppState.applyBlock(data, ints, AppState.unpackInts(this.buffer, size), value);
            return true;
         }
         case 3:
            // 32 check bytes are compared with the 32 that cipher.finish leaves after them. A
            // mismatch throws, and a match returns false.
            this.dataIn.readFully(this.buffer, 0, 32);
            AppState.digest.update(this.buffer, 0, 32);
            AppState.cipher.finish(this.buffer, 32);

            for(int i = 0; i < 32; ++i) {
               if(this.buffer[i] != this.buffer[i + 32]) {
                  throw new IOException();
               }
            }

            return false;
         default:
            throw new IOException();
         }
      }
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("n");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
