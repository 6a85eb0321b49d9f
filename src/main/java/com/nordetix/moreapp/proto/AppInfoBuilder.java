package com.nordetix.moreapp.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

/**
 * Builder for AppInfo. Bit n of bitField records that a field was set explicitly: bit 0 is
 * version, bit 1 packageName, and so on in declaration order up to bit 17 for signature. The
 * string fields are typed Object because mergeInfo copies whatever object the source message
 * holds.
 */
public final class AppInfoBuilder extends GeneratedMessage.Builder<AppInfoBuilder>
        implements AppInfoOrBuilder {
    /**
     * Presence bits. The mask values 0x1 through 0x20000 used throughout this class must stay in
     * step with the field order above.
     */
    private int bitField;
    private int version;
    private Object packageName;
    private Object appName;
    private Object versionName;
    private Object downloadUrl;
    private Object iconUrl;
    private Object description;
    private Object category;
    private Object author;
    private Object size;
    private Object md5;
    private Object language;
    private Object extra;
    private Object updateNotes;
    private Object previewUrl;
    private Object permission;
    private Object sourceUrl;
    private Object signature;

    /**
     * Every string field starts as "" with its presence bit clear, so a getter never sees null on
     * a fresh builder.
     */
    AppInfoBuilder() {
        packageName = "";
        appName = "";
        versionName = "";
        downloadUrl = "";
        iconUrl = "";
        description = "";
        category = "";
        author = "";
        size = "";
        md5 = "";
        language = "";
        extra = "";
        updateNotes = "";
        previewUrl = "";
        permission = "";
        sourceUrl = "";
        signature = "";
        if (AppInfo.alwaysUseFieldBuilders) {
        }
    }

    /**
     * Builder attached to a parent builder. It starts from the same defaults as the no-argument
     * constructor.
     */
    private AppInfoBuilder(final GeneratedMessage.BuilderParent builderParent) {
        super(builderParent);
        packageName = "";
        appName = "";
        versionName = "";
        downloadUrl = "";
        iconUrl = "";
        description = "";
        category = "";
        author = "";
        size = "";
        md5 = "";
        language = "";
        extra = "";
        updateNotes = "";
        previewUrl = "";
        permission = "";
        sourceUrl = "";
        signature = "";
        if (AppInfo.alwaysUseFieldBuilders) {
        }
    }

    /**
     * The byte argument only selects this overload; it delegates unchanged.
     */
    AppInfoBuilder(final GeneratedMessage.BuilderParent builderParent, final byte b) {
        this(builderParent);
    }

    /**
     * Parses a message from the stream and merges its set fields into this builder.
     */
    private AppInfoBuilder mergeFromStream(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        AppInfo unfinished = null;
        try {
            final AppInfo parsed = (AppInfo) AppInfo.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
            if (parsed != null) {
                this.mergeInfo(parsed);
            }
            return this;
        } catch (InvalidProtocolBufferException ex) {
            unfinished = (AppInfo) ex.getUnfinishedMessage();
            throw ex;
        } finally {
            if (unfinished != null) {
                this.mergeInfo(unfinished);
            }
        }
    }

    /**
     * A message of another type goes through the generic reflective merge in the superclass.
     */
    private AppInfoBuilder mergeFromMessage(final Message message) {
        if (message instanceof AppInfo) {
            return this.mergeInfo((AppInfo) message);
        }
        super.mergeFrom(message);
        return this;
    }

    /**
     * Each field is reset to its default, and then its own presence bit is cleared. After this,
     * isInitialized returns false until version and appName are set again.
     */
    private AppInfoBuilder clearAll() {
        super.clear();
        version = 0;
        bitField &= 0xFFFFFFFE;
        packageName = "";
        bitField &= 0xFFFFFFFD;
        appName = "";
        bitField &= 0xFFFFFFFB;
        versionName = "";
        bitField &= 0xFFFFFFF7;
        downloadUrl = "";
        bitField &= 0xFFFFFFEF;
        iconUrl = "";
        bitField &= 0xFFFFFFDF;
        description = "";
        bitField &= 0xFFFFFFBF;
        category = "";
        bitField &= 0xFFFFFF7F;
        author = "";
        bitField &= 0xFFFFFEFF;
        size = "";
        bitField &= 0xFFFFFDFF;
        md5 = "";
        bitField &= 0xFFFFFBFF;
        language = "";
        bitField &= 0xFFFFF7FF;
        extra = "";
        bitField &= 0xFFFFEFFF;
        updateNotes = "";
        bitField &= 0xFFFFDFFF;
        previewUrl = "";
        bitField &= 0xFFFFBFFF;
        permission = "";
        bitField &= 0xFFFF7FFF;
        sourceUrl = "";
        bitField &= 0xFFFEFFFF;
        signature = "";
        bitField &= 0xFFFDFFFF;
        return this;
    }

    /**
     * Copies by building a partial message and merging it into a fresh builder. Only fields with a
     * presence bit set carry over to the copy.
     */
    private AppInfoBuilder copyBuilder() {
        return new AppInfoBuilder().mergeInfo(this.buildPartialInfo());
    }

    /**
     * Every value is copied regardless of its presence bit. Only the bits decide what the result
     * reports as set. For example, bitField 0x5 gives a result where version and appName are set
     * and all others are unset.
     */
    private AppInfo buildPartialInfo() {
        int toBits = 0;
        final AppInfo result = new AppInfo(this, (byte) 0);
        final int fromBits = this.bitField;
        // The first bit uses plain assignment because toBits is still 0 here.
        if ((fromBits & 0x1) == 0x1) {
            toBits = 1;
        }
        result.version = this.version;
        if ((fromBits & 0x2) == 0x2) {
            toBits |= 0x2;
        }
        result.packageName = this.packageName;
        if ((fromBits & 0x4) == 0x4) {
            toBits |= 0x4;
        }
        result.appName = this.appName;
        if ((fromBits & 0x8) == 0x8) {
            toBits |= 0x8;
        }
        result.versionName = this.versionName;
        if ((fromBits & 0x10) == 0x10) {
            toBits |= 0x10;
        }
        result.downloadUrl = this.downloadUrl;
        if ((fromBits & 0x20) == 0x20) {
            toBits |= 0x20;
        }
        result.iconUrl = this.iconUrl;
        if ((fromBits & 0x40) == 0x40) {
            toBits |= 0x40;
        }
        result.description = this.description;
        if ((fromBits & 0x80) == 0x80) {
            toBits |= 0x80;
        }
        result.category = this.category;
        if ((fromBits & 0x100) == 0x100) {
            toBits |= 0x100;
        }
        result.author = this.author;
        if ((fromBits & 0x200) == 0x200) {
            toBits |= 0x200;
        }
        result.size = this.size;
        if ((fromBits & 0x400) == 0x400) {
            toBits |= 0x400;
        }
        result.md5 = this.md5;
        if ((fromBits & 0x800) == 0x800) {
            toBits |= 0x800;
        }
        result.language = this.language;
        if ((fromBits & 0x1000) == 0x1000) {
            toBits |= 0x1000;
        }
        result.extra = this.extra;
        if ((fromBits & 0x2000) == 0x2000) {
            toBits |= 0x2000;
        }
        result.updateNotes = this.updateNotes;
        if ((fromBits & 0x4000) == 0x4000) {
            toBits |= 0x4000;
        }
        result.previewUrl = this.previewUrl;
        if ((fromBits & 0x8000) == 0x8000) {
            toBits |= 0x8000;
        }
        result.permission = this.permission;
        if ((fromBits & 0x10000) == 0x10000) {
            toBits |= 0x10000;
        }
        result.sourceUrl = this.sourceUrl;
        if ((fromBits & 0x20000) == 0x20000) {
            toBits |= 0x20000;
        }
        result.signature = this.signature;
        result.bitField = toBits;
        // Tells the parent that a message was built from this builder's current state.
        this.onBuilt();
        return result;
    }

    @Override
    public final AppInfo build() {
        final AppInfo result = this.buildPartialInfo();
        if (result.isInitialized()) {
            return result;
        }
        throw newUninitializedMessageException(result);
    }

    @Override
    public final AppInfo buildPartial() {
        return this.buildPartialInfo();
    }

    @Override
    public final AppInfoBuilder clear() {
        return this.clearAll();
    }

    @Override
    public final AppInfoBuilder clone() {
        return this.copyBuilder();
    }

    @Override
    public final AppInfoBuilder mergeFrom(final Message message) {
        return this.mergeFromMessage(message);
    }

    @Override
    public final AppInfoBuilder mergeFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return this.mergeFromStream(codedInputStream, extensionRegistryLite);
    }

    /**
     * Sets bit 0x1 even when the value is 0, so an explicit 0 counts as present.
     */
    public final AppInfoBuilder setVersion(final int version) {
        this.bitField |= 0x1;
        this.version = version;
        this.onChanged();
        return this;
    }

    /**
     * Overwrites only the fields the source marks as present, and leaves the other fields of this
     * builder as they are. Merging the default instance changes nothing.
     */
    public final AppInfoBuilder mergeInfo(final AppInfo appInfo) {
        if (appInfo != AppInfo.getDefaultInstance()) {
            if (appInfo.hasVersion()) {
                this.setVersion(appInfo.getVersion());
            }
            if (appInfo.hasPackageName()) {
                this.bitField |= 0x2;
                // Takes the source's stored object as is, without converting it to a String.
                this.packageName = appInfo.packageName;
                this.onChanged();
            }
            if (appInfo.hasAppName()) {
                this.bitField |= 0x4;
                this.appName = appInfo.appName;
                this.onChanged();
            }
            if (appInfo.hasVersionName()) {
                this.bitField |= 0x8;
                this.versionName = appInfo.versionName;
                this.onChanged();
            }
            if (appInfo.hasDownloadUrl()) {
                this.bitField |= 0x10;
                this.downloadUrl = appInfo.downloadUrl;
                this.onChanged();
            }
            if (appInfo.hasIconUrl()) {
                this.bitField |= 0x20;
                this.iconUrl = appInfo.iconUrl;
                this.onChanged();
            }
            if (appInfo.hasDescription()) {
                this.bitField |= 0x40;
                this.description = appInfo.description;
                this.onChanged();
            }
            if (appInfo.hasCategory()) {
                this.bitField |= 0x80;
                this.category = appInfo.category;
                this.onChanged();
            }
            if (appInfo.hasAuthor()) {
                this.bitField |= 0x100;
                this.author = appInfo.author;
                this.onChanged();
            }
            if (appInfo.hasSize()) {
                this.bitField |= 0x200;
                this.size = appInfo.size;
                this.onChanged();
            }
            if (appInfo.hasMd5()) {
                this.bitField |= 0x400;
                this.md5 = appInfo.md5;
                this.onChanged();
            }
            if (appInfo.hasLanguage()) {
                this.bitField |= 0x800;
                this.language = appInfo.language;
                this.onChanged();
            }
            if (appInfo.hasExtra()) {
                this.bitField |= 0x1000;
                this.extra = appInfo.extra;
                this.onChanged();
            }
            if (appInfo.hasUpdateNotes()) {
                this.bitField |= 0x2000;
                this.updateNotes = appInfo.updateNotes;
                this.onChanged();
            }
            if (appInfo.hasPreviewUrl()) {
                this.bitField |= 0x4000;
                this.previewUrl = appInfo.previewUrl;
                this.onChanged();
            }
            if (appInfo.hasPermission()) {
                this.bitField |= 0x8000;
                this.permission = appInfo.permission;
                this.onChanged();
            }
            if (appInfo.hasSourceUrl()) {
                this.bitField |= 0x10000;
                this.sourceUrl = appInfo.sourceUrl;
                this.onChanged();
            }
            if (appInfo.hasSignature()) {
                this.bitField |= 0x20000;
                this.signature = appInfo.signature;
                this.onChanged();
            }
            // Unknown fields from the source are merged as well, so a round trip keeps them.
            this.mergeUnknownFields(appInfo.getUnknownFields());
        }
        return this;
    }

    /**
     * Each string setter rejects null with a NullPointerException. An empty string is accepted and
     * still sets the presence bit.
     */
    public final AppInfoBuilder setPackageName(final String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField |= 0x2;
        this.packageName = value;
        this.onChanged();
        return this;
    }

    public final AppInfoBuilder setAppName(final String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField |= 0x4;
        this.appName = value;
        this.onChanged();
        return this;
    }

    public final AppInfoBuilder setVersionName(final String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField |= 0x8;
        this.versionName = value;
        this.onChanged();
        return this;
    }

    public final AppInfoBuilder setDownloadUrl(final String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField |= 0x10;
        this.downloadUrl = value;
        this.onChanged();
        return this;
    }

    public final AppInfoBuilder setIconUrl(final String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField |= 0x20;
        this.iconUrl = value;
        this.onChanged();
        return this;
    }

    public final AppInfoBuilder setDescription(final String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField |= 0x40;
        this.description = value;
        this.onChanged();
        return this;
    }

    public final AppInfoBuilder setCategory(final String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField |= 0x80;
        this.category = value;
        this.onChanged();
        return this;
    }

    public final Message getDefaultInstanceForType() {
        return AppInfo.getDefaultInstance();
    }

    public final Descriptors.Descriptor getDescriptorForType() {
        return AppInfoProto.descriptor;
    }

    public final AppInfoBuilder setAuthor(final String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField |= 0x100;
        this.author = value;
        this.onChanged();
        return this;
    }

    public final AppInfoBuilder setSize(final String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField |= 0x200;
        this.size = value;
        this.onChanged();
        return this;
    }

    @Override
    protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return AppInfoProto.fieldAccessorTable.ensureFieldAccessorsInitialized(AppInfo.class, AppInfoBuilder.class);
    }

    /**
     * Only version (bit 0x1) and appName (bit 0x4) are required. Every other field may stay unset.
     */
    public final boolean isInitialized() {
        return (this.bitField & 0x1) == 0x1 && (this.bitField & 0x4) == 0x4;
    }

    public final AppInfoBuilder setMd5(final String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField |= 0x400;
        this.md5 = value;
        this.onChanged();
        return this;
    }

    public final AppInfoBuilder setLanguage(final String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField |= 0x800;
        this.language = value;
        this.onChanged();
        return this;
    }

    public final AppInfoBuilder setUpdateNotes(final String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField |= 0x2000;
        this.updateNotes = value;
        this.onChanged();
        return this;
    }

    public final AppInfoBuilder setPreviewUrl(final String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField |= 0x4000;
        this.previewUrl = value;
        this.onChanged();
        return this;
    }

    public final AppInfoBuilder setPermission(final String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField |= 0x8000;
        this.permission = value;
        this.onChanged();
        return this;
    }

    public final AppInfoBuilder setSourceUrl(final String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField |= 0x10000;
        this.sourceUrl = value;
        this.onChanged();
        return this;
    }

    public final AppInfoBuilder setSignature(final String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField |= 0x20000;
        this.signature = value;
        this.onChanged();
        return this;
    }
}
