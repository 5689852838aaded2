/*
 * Defines twelve message extensions that attach extra fields to the descriptor messages imported
 * here, and adds them all to a registry in one call. Eleven are repeated AnnotationProto fields.
 * The other two are singular: an INT32 on PackageProto and an annotation argument value on
 * PropertyProto. Each extension pairs a containing message's default instance with a field number,
 * a wire field type and a Java value class. Number 150 recurs across different containing
 * messages, while PropertyProto's four extensions each take a different number, from 150 to 153.
 */
package app.descriptor;

import app.proto.AnnotationProto;
import app.proto.ClassProto;
import app.proto.ConstructorProto;
import app.proto.EnumEntryProto;
import app.proto.FunctionProto;
import app.proto.PackageProto;
import app.proto.PropertyProto;
import app.proto.TypeParameterProto;
import app.proto.TypeProto;
import app.proto.ValueParameterProto;

import app.wire.ExtensionRegistry;
import app.wire.GeneratedMessages;
import app.wire.WireFormats;

public abstract class DescriptorExtensions {
    /**
     * Singular INT32 extension with number 151 on PackageProto, read back as Integer with a
     * default of 0.
     */
    public static final GeneratedMessages.Extension intField = GeneratedMessages.newSingularExtension(PackageProto.getDefaultInstance(),
            0,
            null,
            null,
            151,
            WireFormats.FieldType.INT32,
            Integer.class);

    /**
     * Repeated AnnotationProto extension with number 150 on ClassProto. The same number and
     * element type are used below for constructors, functions, properties, enum entries, value
     * parameters, types and type parameters.
     */
    public static final GeneratedMessages.Extension messageFieldB = GeneratedMessages.newRepeatedExtension(ClassProto.getDefaultInstance(),
            AnnotationProto.getDefaultInstance(),
            null,
            150,
            WireFormats.FieldType.MESSAGE,
            false,
            AnnotationProto.class);

    public static final GeneratedMessages.Extension messageFieldC = GeneratedMessages.newRepeatedExtension(ConstructorProto.getDefaultInstance(),
            AnnotationProto.getDefaultInstance(),
            null,
            150,
            WireFormats.FieldType.MESSAGE,
            false,
            AnnotationProto.class);

    public static final GeneratedMessages.Extension messageFieldD = GeneratedMessages.newRepeatedExtension(FunctionProto.getDefaultInstance(),
            AnnotationProto.getDefaultInstance(),
            null,
            150,
            WireFormats.FieldType.MESSAGE,
            false,
            AnnotationProto.class);

    public static final GeneratedMessages.Extension messageFieldE = GeneratedMessages.newRepeatedExtension(PropertyProto.getDefaultInstance(),
            AnnotationProto.getDefaultInstance(),
            null,
            150,
            WireFormats.FieldType.MESSAGE,
            false,
            AnnotationProto.class);

    /**
     * Second repeated annotation list on PropertyProto, kept apart from messageFieldE by field
     * number 152.
     */
    public static final GeneratedMessages.Extension messageFieldF = GeneratedMessages.newRepeatedExtension(PropertyProto.getDefaultInstance(),
            AnnotationProto.getDefaultInstance(),
            null,
            152,
            WireFormats.FieldType.MESSAGE,
            false,
            AnnotationProto.class);

    /**
     * Third repeated annotation list on PropertyProto, with field number 153.
     */
    public static final GeneratedMessages.Extension messageFieldG = GeneratedMessages.newRepeatedExtension(PropertyProto.getDefaultInstance(),
            AnnotationProto.getDefaultInstance(),
            null,
            153,
            WireFormats.FieldType.MESSAGE,
            false,
            AnnotationProto.class);

    /**
     * Singular extension on PropertyProto that holds one AnnotationProto.Argument.Value at number
     * 151. The value's default instance is passed both as the default value and as the message
     * prototype.
     */
    public static final GeneratedMessages.Extension messageFieldH = GeneratedMessages.newSingularExtension(PropertyProto.getDefaultInstance(),
            AnnotationProto.Argument.Value.getDefaultInstance(),
            AnnotationProto.Argument.Value.getDefaultInstance(),
            null,
            151,
            WireFormats.FieldType.MESSAGE,
            AnnotationProto.Argument.Value.class);

    public static final GeneratedMessages.Extension messageFieldI = GeneratedMessages.newRepeatedExtension(EnumEntryProto.getDefaultInstance(),
            AnnotationProto.getDefaultInstance(),
            null,
            150,
            WireFormats.FieldType.MESSAGE,
            false,
            AnnotationProto.class);

    public static final GeneratedMessages.Extension messageFieldJ = GeneratedMessages.newRepeatedExtension(ValueParameterProto.getDefaultInstance(),
            AnnotationProto.getDefaultInstance(),
            null,
            150,
            WireFormats.FieldType.MESSAGE,
            false,
            AnnotationProto.class);

    public static final GeneratedMessages.Extension messageFieldK = GeneratedMessages.newRepeatedExtension(TypeProto.getDefaultInstance(),
            AnnotationProto.getDefaultInstance(),
            null,
            150,
            WireFormats.FieldType.MESSAGE,
            false,
            AnnotationProto.class);

    public static final GeneratedMessages.Extension messageFieldL = GeneratedMessages.newRepeatedExtension(TypeParameterProto.getDefaultInstance(),
            AnnotationProto.getDefaultInstance(),
            null,
            150,
            WireFormats.FieldType.MESSAGE,
            false,
            AnnotationProto.class);

    /**
     * Adds each of the twelve extensions to the given registry. An extension left out here is
     * never added to it, so every new field above needs its own add call.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registry.add(intField);
        registry.add(messageFieldB);
        registry.add(messageFieldC);
        registry.add(messageFieldD);
        registry.add(messageFieldE);
        registry.add(messageFieldF);
        registry.add(messageFieldG);
        registry.add(messageFieldH);
        registry.add(messageFieldI);
        registry.add(messageFieldJ);
        registry.add(messageFieldK);
        registry.add(messageFieldL);
    }
}
