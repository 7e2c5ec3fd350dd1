// Stand-in for NeoForge's IAttachmentHolder: something that carries attached data, one value per attachment type.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

public interface IAttachmentHolder {
    /** The attached value, made from the type's default (and kept) the first time it is asked for. */
    <T> T getData(AttachmentType<T> type);

    <T> T setData(AttachmentType<T> type, T data);

    default <T> T getData(Supplier<AttachmentType<T>> type) {
        return getData(type.get());
    }

    default <T> T setData(Supplier<AttachmentType<T>> type, T data) {
        return setData(type.get(), data);
    }
}
