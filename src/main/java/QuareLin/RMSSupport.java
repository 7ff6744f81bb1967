/*
 * Keeps one record per named record store and moves primitive values in and out of it through data
 * streams. Call openRecord first. In read mode it copies the stored bytes into an in-memory input
 * stream, and the read methods consume that stream in the order the values were written. In write
 * mode the write methods fill an in-memory buffer, and the store is only changed when closeRecord
 * runs. The mode passed to openRecord, the record name and the stream fields are shared state.
 * closeRecord relies on them and then resets them, so each openRecord should be paired with one
 * closeRecord.
 */
package QuareLin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Persists a single record per named record store through data streams. RMS_READ reads and
 * RMS_WRITE writes. Any other mode makes openRecord and closeRecord return false.
 */
class RMSSupport {
    /**
     * Set by every openRecord call, even with an unknown value, and read later by closeRecord to
     * decide whether to close the input or to flush the buffer.
     */
    private int mode;
    private String recordName;
    /**
     * Holds every byte written since a write-mode openRecord. It is only copied into the record
     * store inside closeRecord.
     */
    private ByteArrayOutputStream buffer;
    private DataOutputStream output;
    /**
     * Non-null only after a successful read-mode open. Every read method returns its failure value
     * while this is null.
     */
    private DataInputStream input;
    public static final int RMS_READ = 0;
    public static final int RMS_WRITE = 1;

    public RMSSupport() {
    }

    /**
     * Returns true in read mode only when the store already holds at least one record. Returns
     * true in write mode unconditionally, because nothing touches the store until closeRecord.
     */
    public boolean openRecord(PEString recordName, int mode) {
        boolean success = false;
        this.mode = mode;
        ByteArrayInputStream bais;
        RecordEnumeration re;
        switch (this.mode) {
            case RMS_READ -> {
                bais = null;
                RecordStore recordStore = null;

                try {
                    // The true argument creates the store if it is missing. Reading a name that
                    // was never written therefore creates an empty store, finds zero records and
                    // returns false.
                    recordStore = RecordStore.openRecordStore(recordName.getString(), true);
                    if (recordStore.getNumRecords() > 0) {
                        // The null filter and comparator give an unordered enumeration. Only the
                        // first record it yields is read, which matches closeRecord keeping a
                        // single record per store.
                        re = recordStore.enumerateRecords(null, null, false);
                        if (re.hasNextElement()) {
                            int id = re.nextRecordId();
                            bais = new ByteArrayInputStream(recordStore.getRecord(id));
                            this.input = new DataInputStream(bais);
                            this.recordName = recordName.getString();
                            success = true;
                        }
                    }
                } catch (Exception e) {
                    // Any store error leaves success false. A stream left from an earlier open is
                    // not cleared here.
                    ;
                } finally {
                    if (bais != null) {
                        try {
                            // Closing a ByteArrayInputStream has no effect, so the DataInputStream
                            // built on it stays readable after this.
                            bais.close();
                        } catch (IOException e) {
                            ;
                        }
                    }

                    if (recordStore != null) {
                        try {
                            // The store is closed right after its bytes are copied, so later reads
                            // work on the in-memory copy alone.
                            recordStore.closeRecordStore();
                        } catch (RecordStoreException e) {
                            ;
                        }
                    }
                }
            }

            case RMS_WRITE -> {
                // A fresh buffer discards anything written but not yet flushed by an earlier
                // write-mode open.
                this.buffer = new ByteArrayOutputStream();
                this.output = new DataOutputStream(this.buffer);
                this.recordName = recordName.getString();
                success = true;
            }
        }

        return success;
    }

    /**
     * Returns false on an unknown mode, when read mode has no input, or when no write buffer
     * exists or the store fails. In write mode the streams are released even if saving failed.
     */
    public boolean closeRecord() {
        boolean success = false;
        switch (this.mode) {
            case RMS_READ:
                if (this.input != null) {
                    try {
                        this.input.close();
                        success = true;
                    } catch (Exception e) {
                        ;
                    }

                    this.input = null;
                }
                break;
            case RMS_WRITE:
                RecordStore recordStore = null;

                try {
                    // A null buffer means there was no write-mode openRecord since the last close.
                    // Nothing is saved, but the finally block still runs.
                    if (this.buffer != null) {
                        byte[] bb = this.buffer.toByteArray();
                        recordStore = RecordStore.openRecordStore(this.recordName, true);
                        // An empty store gets the buffer added as a new record. Otherwise the
                        // first enumerated record is overwritten, so repeated saves replace the
                        // data instead of adding records.
                        if (recordStore.getNumRecords() == 0) {
                            recordStore.addRecord(bb, 0, bb.length);
                            success = true;
                        } else {
                            RecordEnumeration re = recordStore.enumerateRecords(null, null, false);
                            if (re.hasNextElement()) {
                                int id = re.nextRecordId();
                                recordStore.setRecord(id, bb, 0, bb.length);
                                success = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    ;
                } finally {
                    // The store is closed before the streams are released. An exception from any
                    // one close is swallowed, so the remaining cleanup still runs.
                    if (recordStore != null) {
                        try {
                            recordStore.closeRecordStore();
                        } catch (Exception e) {
                            ;
                        }
                    }

                    if (this.output != null) {
                        try {
                            this.output.close();
                        } catch (Exception e) {
                            ;
                        }

                        this.output = null;
                    }

                    if (this.buffer != null) {
                        try {
                            this.buffer.close();
                        } catch (Exception e) {
                            ;
                        }

                        this.buffer = null;
                    }
                }
        }

        // The name is cleared in every mode. Writing again after a close therefore needs a new
        // openRecord.
        this.recordName = null;
        return success;
    }

    public boolean readBoolean() {
        try {
            if (this.input == null) {
                return false;
            } else {
                return this.input.readBoolean();
            }
        } catch (Exception e) {
            return false;
        }
    }

    public byte readByte() {
        try {
            if (this.input == null) {
                return -1;
            } else {
                return this.input.readByte();
            }
        } catch (Exception e) {
            return -1;
        }
    }

    public short readShort() {
        try {
            if (this.input == null) {
                return -1;
            } else {
                return this.input.readShort();
            }
        } catch (Exception e) {
            return -1;
        }
    }

    public int readInt() {
        try {
            if (this.input == null) {
                return -1;
            } else {
                return this.input.readInt();
            }
        } catch (Exception e) {
            return -1;
        }
    }

    public long readLong() {
        try {
            if (this.input == null) {
                return -1L;
            } else {
                return this.input.readLong();
            }
        } catch (Exception e) {
            return -1L;
        }
    }

    public float readFloat() {
        try {
            if (this.input == null) {
                return -1.0F;
            } else {
                return this.input.readFloat();
            }
        } catch (Exception e) {
            return -1.0F;
        }
    }

    public double readDouble() {
        try {
            if (this.input == null) {
                return -1.0;
            } else {
                return this.input.readDouble();
            }
        } catch (Exception e) {
            return -1.0;
        }
    }

    public char readChar() {
        try {
            if (this.input == null) {
                return '\uffff';
            } else {
                return this.input.readChar();
            }
        } catch (Exception e) {
            return '\uffff';
        }
    }

    /**
     * Reads the length-prefixed modified UTF-8 form written by writeString and wraps it in a new
     * PEString.
     */
    public PEString readString() {
        try {
            if (this.input == null) {
                return null;
            } else {
                return new PEString(this.input.readUTF());
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * readFully needs exactly array.length bytes. If the record ends first it returns false, and
     * the bytes already consumed are not pushed back.
     */
    public boolean readByteArray(byte[] array) {
        try {
            if (this.input == null) {
                return false;
            } else {
                this.input.readFully(array);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * An offset or count outside the array throws IndexOutOfBoundsException, which is caught and
     * returns false.
     */
    public boolean readByteArray(byte[] array, int offset, int count) {
        try {
            if (this.input == null) {
                return false;
            } else {
                this.input.readFully(array, offset, count);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Each write method returns false when no write-mode open is active. The bytes are only
     * buffered, so true does not mean the data is stored yet.
     */
    public boolean writeBoolean(boolean data) {
        try {
            if (this.output == null) {
                return false;
            } else {
                this.output.writeBoolean(data);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public boolean writeByte(byte data) {
        try {
            if (this.output == null) {
                return false;
            } else {
                this.output.writeByte(data);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public boolean writeShort(short data) {
        try {
            if (this.output == null) {
                return false;
            } else {
                this.output.writeShort(data);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public boolean writeInt(int data) {
        try {
            if (this.output == null) {
                return false;
            } else {
                this.output.writeInt(data);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public boolean writeLong(long data) {
        try {
            if (this.output == null) {
                return false;
            } else {
                this.output.writeLong(data);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public boolean writeFloat(float data) {
        try {
            if (this.output == null) {
                return false;
            } else {
                this.output.writeFloat(data);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public boolean writeDouble(double data) {
        try {
            if (this.output == null) {
                return false;
            } else {
                this.output.writeDouble(data);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public boolean writeChar(char data) {
        try {
            if (this.output == null) {
                return false;
            } else {
                this.output.writeChar(data);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A null data argument throws inside the try and returns false. writeUTF also fails for
     * strings whose encoded form exceeds 65535 bytes.
     */
    public boolean writeString(PEString data) {
        try {
            if (this.output == null) {
                return false;
            } else {
                this.output.writeUTF(data.getString());
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes the raw bytes with no length prefix. The reader must already know the size and pass
     * an array of that exact length to readByteArray.
     */
    public boolean writeByteArray(byte[] data) {
        try {
            if (this.output == null) {
                return false;
            } else {
                this.output.write(data);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public boolean writeByteArray(byte[] data, int offset, int count) {
        try {
            if (this.output == null) {
                return false;
            } else {
                this.output.write(data, offset, count);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }
}
