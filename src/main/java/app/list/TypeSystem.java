/*
 * Declares the operations that callers use to inspect and rebuild type references, grouped by the
 * kind of reference each one takes. Results are meant to feed back in as arguments. asFlexibleType
 * yields a FlexibleRef for lowerBound, upperBound and asDynamicType. asCapturedType yields a
 * CapturedRef for capturedLowerType, captureModeOf and capturedHead, and the resulting
 * CapturedHead goes to projectionOf. typeHeadOf and simpleTypeHead yield a TypeHead for the
 * parameter and supertype queries. Argument accessors yield a TypeArg for argumentType,
 * argumentVariance and isStarProjection.
 */
package app.list;

import app.substitution.TypeSubstitutor;

import java.util.Collection;
import java.util.List;

public interface TypeSystem extends TypeEquivalence {
    TypeRef withNullability(TypeRef values, boolean flag);

    /**
     * Index-based access into a TypeArgList, paired with listSize; TypedArrayList is one such
     * list.
     */
    TypeArg listArgumentAt(TypeArgList target, int index);

    List boundsOf(TypeParam section);

    TypeRef commonType(Collection collection);

    boolean isErrorType(TypeRef values);

    TypeRef capturedLowerType(CapturedRef entry);

    boolean isSingleClassifierType(SimpleTypeRef array);

    /**
     * Returns a TypeParam that feeds boundsOf, parameterVariance and dependsOn; indexes pair with
     * parameterCount.
     */
    TypeParam parameterAt(TypeHead key, int index);

    List correspondingSupertypes(SimpleTypeRef array, TypeHead key);

    int parameterCount(TypeHead key);

    boolean isNullableType(TypeRef values);

    boolean isMarkedNullable(TypeRef values);

    boolean isDynamic(TypeRef values);

    boolean isFlexible(TypeRef values);

    boolean isNothing(TypeRef values);

    VarianceKind argumentVariance(TypeArg element);

    boolean isPrimitiveType(SimpleTypeRef array);

    FlexibleRef asFlexibleType(TypeRef values);

    boolean isAnyType(TypeRef values);

    TypeHead typeHeadOf(TypeRef values);

    DynamicRef asDynamicType(FlexibleRef source);

    boolean isDenotable(TypeHead key);

    TypeRef argumentType(TypeArg element);

    Collection supertypes(TypeHead key);

    boolean isClassHead(TypeHead key);

    TypeRef notNullType(TypeRef values);

    boolean isOldCapturedType(CapturedRef entry);

    /**
     * Takes an already-converted FlexibleRef; lowerBoundIfFlexible and upperBoundIfFlexible accept
     * any TypeRef instead.
     */
    SimpleTypeRef lowerBound(FlexibleRef source);

    boolean isUnitType(TypeRef values);

    SimpleTypeRef withSimpleNullability(SimpleTypeRef array, boolean flag);

    boolean isIntersection(TypeHead key);

    TypeHead simpleTypeHead(SimpleTypeRef array);

    List parameters(TypeHead key);

    CapturedRef asCapturedType(SimpleTypeRef array);

    /**
     * The returned NotNullRef is the input to originalOf.
     */
    NotNullRef asNotNullType(SimpleTypeRef array);

    SimpleTypeRef asSimpleType(TypeRef values);

    SimpleTypeRef lowerBoundIfFlexible(TypeRef values);

    boolean isClassType(SimpleTypeRef array);

    boolean isIntegerLiteralType(SimpleTypeRef array);

    SimpleTypeRef upperBound(FlexibleRef source);

    boolean isRawType(TypeRef values);

    TypeRef withMarkedNullability(TypeRef values, boolean flag);

    boolean isIntegerLiteralHead(TypeHead key);

    boolean isNothingHead(TypeHead key);

    boolean isProjectionNotNull(CapturedRef entry);

    boolean isStubForInference(SimpleTypeRef array);

    boolean isSimpleStub(SimpleTypeRef array);

    /**
     * The CaptureMode returned here is the second argument that captureFrom takes.
     */
    CaptureMode captureModeOf(CapturedRef entry);

    List argumentsOf(TypeRef values);

    SimpleTypeRef upperBoundIfFlexible(TypeRef values);

    boolean isAnyHead(TypeHead key);

    boolean isStubType(TypeRef values);

    TypeParam classifierParameter(TypeHead key);

    TypeArgList asArgumentList(SimpleTypeRef array);

    boolean isStarProjection(TypeArg element);

    boolean dependsOn(TypeParam section, TypeHead key);

    boolean isUninferred(TypeRef values);

    boolean hasFlexibleNullability(TypeRef values);

    SimpleTypeRef captureFrom(SimpleTypeRef array, CaptureMode builder);

    SimpleTypeRef originalOf(NotNullRef record);

    int listSize(TypeArgList target);

    SimpleTypeRef unwrapSimple(SimpleTypeRef array);

    TypeSubstitutor.Substitution asSubstitution(SimpleTypeRef array);

    Collection possibleTypes(SimpleTypeRef array);

    int argumentCount(TypeRef values);

    CapturedHead capturedHead(CapturedRef entry);

    boolean isUnitHead(TypeHead key);

    TypeArg projectionOf(CapturedHead holder);

    TypeArg asTypeArgument(TypeRef values);

    TypeArg simpleArgumentAt(SimpleTypeRef array, int index);

    /**
     * Index-based argument access on any TypeRef, paired with argumentCount; simpleArgumentAt is
     * the SimpleTypeRef form.
     */
    TypeArg argumentAt(TypeRef values, int index);

    VarianceKind parameterVariance(TypeParam section);

    boolean isSimpleMarkedNullable(SimpleTypeRef array);

    boolean headsEqual(TypeHead key, TypeHead otherKey);
}
