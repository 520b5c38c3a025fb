/*
 * Builds the Schema for a message class from the MessageInfo its lookup resolves, choosing
 * collaborators along three axes. Message-set wire format is checked first and yields a g0 schema
 * regardless of syntax; otherwise subtypes of e0 get the lite new-instance, list, unknown-field
 * and map schemas and all others the full ones. Within each group, proto2 messages get an
 * extension schema while any other syntax gets null.
 */
package unnamed;

public final class MessageSchemaFactory implements SchemaFactory {
    /**
     * Fallback lookup when the descriptor-based one cannot be loaded; as a static field it exists
     * before any constructor calls loadDescriptorFactory.
     */
    public static final ClassLookup DEFAULT_MESSAGE_INFO_FACTORY = new DefaultClassLookup();

    /**
     * Consulted by createSchema for every class; the constructor rejects null.
     */
    public final ClassLookup messageInfoFactory;

    public MessageSchemaFactory() {
        // Combines MessageInfoFactory's instance with whatever loadDescriptorFactory returns.
        this(new CompositeClassLookup(MessageInfoFactory.getInstance(), loadDescriptorFactory()));
    }

    // Uses the descriptor-based factory when it is on the classpath, else the default one.
    public static ClassLookup loadDescriptorFactory() {
        // Any failure, whether the class is absent, getInstance is missing or throws, or the
        // result is not a ClassLookup, falls back to the default.
        try {
            return (ClassLookup) Class.forName("com.google.protobuf.DescriptorMessageInfoFactory")
                    .getDeclaredMethod("getInstance")
                    .invoke(null);
        } catch (Exception e) {
            return DEFAULT_MESSAGE_INFO_FACTORY;
        }
    }

    /**
     * Any syntax other than PROTO2, such as proto3, gives false.
     */
    public static boolean isProto2(MessageInfo messageInfo) {
        return messageInfo.getSyntax() == ProtoSyntax.PROTO2;
    }

    @Override
    public final <T> Schema<T> createSchema(Class<T> messageType) {
        // The class is checked before its info is resolved.
        SchemaUtil.checkMessageClass(messageType);
        MessageInfo messageInfo = this.messageInfoFactory.resolve(messageType);
        // Message-set format wins over syntax: both branches here ignore whether the message is
        // proto2.
        if (messageInfo.isMessageSetWireFormat()) {
            if (com.google.android.gms.internal.vision.e0.class.isAssignableFrom(messageType)) {
                return com.google.android.gms.internal.vision.g0.j(
                        SchemaUtil.liteUnknownFieldSchema(),
                        ExtensionSchemas.lite(),
                        messageInfo.getDefaultInstance()
                );
            }
            return com.google.android.gms.internal.vision.g0.j(
                    SchemaUtil.proto2UnknownFieldSchema(),
                    ExtensionSchemas.full(),
                    messageInfo.getDefaultInstance()
            );
        }

        // Lite path: proto2 gets the lite extension schema, other syntaxes none.
        if (com.google.android.gms.internal.vision.e0.class.isAssignableFrom(messageType)) {
            if (isProto2(messageInfo)) {
                return MessageSchema.newSchema(
                        messageType,
                        messageInfo,
                        NewInstanceSchemas.lite(),
                        ListFieldSchemas.lite(),
                        SchemaUtil.liteUnknownFieldSchema(),
                        ExtensionSchemas.lite(),
                        MapFieldSchemas.lite()
                );
            }
            return MessageSchema.newSchema(
                    messageType,
                    messageInfo,
                    NewInstanceSchemas.lite(),
                    ListFieldSchemas.lite(),
                    SchemaUtil.liteUnknownFieldSchema(),
                    null,
                    MapFieldSchemas.lite()
            );
        }

        // Full path: proto2 pairs the proto2 unknown-field schema with full extensions.
        if (isProto2(messageInfo)) {
            return MessageSchema.newSchema(
                    messageType,
                    messageInfo,
                    NewInstanceSchemas.full(),
                    ListFieldSchemas.full(),
                    SchemaUtil.proto2UnknownFieldSchema(),
                    ExtensionSchemas.full(),
                    MapFieldSchemas.full()
            );
        }

        // Remaining case, full and not proto2: the proto3 unknown-field schema and no extension
        // schema.
        return MessageSchema.newSchema(
                messageType,
                messageInfo,
                NewInstanceSchemas.full(),
                ListFieldSchemas.full(),
                SchemaUtil.proto3UnknownFieldSchema(),
                null,
                MapFieldSchemas.full()
        );
    }

    public MessageSchemaFactory(ClassLookup messageInfoFactory) {
        // A null lookup is rejected here, at construction, rather than on the first createSchema
        // call.
        this.messageInfoFactory = Checks.checkNotNull(messageInfoFactory, "messageInfoFactory");
    }
}
