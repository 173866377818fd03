package support;

import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;

/**
 * The glass card's runtime shader (API 33+; callers check the version). It samples the card's
 * blurred backdrop ("content"), bends it towards the rim of the rounded card like a glass edge,
 * adjusts saturation and brightness and adds a light rim from one side.
 * Uniforms: resolution (px), radius (px), thickness (px) and the fixed parameters
 * E refraction strength, F rim falloff exponent, G refractive index, H rim light strength,
 * I saturation, J rim band width in thicknesses, K rim light width (px), L light angle (degrees),
 * M brightness, N colour split (px).
 */
public final class ShaderHelper {
    public static final float PARAM_E = 3.0f;
    public static final float PARAM_F = 2.15f;
    public static final float PARAM_G = 1.35f;
    public static final float PARAM_H = 0.73f;
    public static final float PARAM_I = 1.0f;
    public static final float PARAM_J = 8.0f;
    public static final float PARAM_K = 15.8f;
    public static final float PARAM_L = 18.0f;
    public static final float PARAM_M = 0.92f;
    public static final float PARAM_N = 0.0f;

    public static final String SOURCE = ""
            + "uniform shader content;\n"
            + "uniform float2 resolution;\n"
            + "uniform float radius;\n"
            + "uniform float thickness;\n"
            + "uniform float paramE;\n"
            + "uniform float paramF;\n"
            + "uniform float paramG;\n"
            + "uniform float paramH;\n"
            + "uniform float paramI;\n"
            + "uniform float paramJ;\n"
            + "uniform float paramK;\n"
            + "uniform float paramL;\n"
            + "uniform float paramM;\n"
            + "uniform float paramN;\n"
            + "float roundRectDistance(float2 p, float2 halfSize, float r) {\n"
            + "    float2 q = abs(p) - halfSize + float2(r);\n"
            + "    return length(max(q, float2(0.0))) + min(max(q.x, q.y), 0.0) - r;\n"
            + "}\n"
            + "half4 main(float2 coord) {\n"
            + "    float2 halfSize = resolution * 0.5;\n"
            + "    float2 p = coord - halfSize;\n"
            + "    float d = roundRectDistance(p, halfSize, radius);\n"
            + "    float band = max(thickness * paramJ, 1.0);\n"
            + "    float rim = clamp(1.0 + d / band, 0.0, 1.0);\n"
            + "    float2 n = normalize(p + float2(0.0001));\n"
            + "    float bend = pow(rim, paramF) * paramE * thickness * (1.0 - 1.0 / paramG);\n"
            + "    float2 at = coord - n * bend;\n"
            + "    float4 c = float4(content.eval(at));\n"
            + "    if (paramN > 0.0) {\n"
            + "        c.r = float4(content.eval(at - n * paramN)).r;\n"
            + "        c.b = float4(content.eval(at + n * paramN)).b;\n"
            + "    }\n"
            + "    float grey = dot(c.rgb, float3(0.2126, 0.7152, 0.0722));\n"
            + "    c.rgb = mix(float3(grey), c.rgb, paramI) * paramM;\n"
            + "    float angle = radians(paramL);\n"
            + "    float2 light = float2(cos(angle), -sin(angle));\n"
            + "    float glow = clamp(1.0 + d / max(paramK, 1.0), 0.0, 1.0) * max(dot(n, light), 0.0) * paramH;\n"
            + "    c.rgb = min(c.rgb + float3(glow) * c.a, float3(c.a));\n"
            + "    return half4(c);\n"
            + "}\n";

    private ShaderHelper() {
    }

    public static RuntimeShader createRuntimeShader() {
        return new RuntimeShader(SOURCE);
    }

    /** The shader as an effect on a node's content: the node's drawing becomes "content". */
    public static RenderEffect createEffect(RuntimeShader shader) {
        return RenderEffect.createRuntimeShaderEffect(shader, "content");
    }

    public static void setResolution(RuntimeShader shader, int width, int height) {
        shader.setFloatUniform("resolution", width, height);
    }

    public static void setRadius(RuntimeShader shader, float radius) {
        shader.setFloatUniform("radius", radius);
    }

    public static void setThickness(RuntimeShader shader, float thickness) {
        shader.setFloatUniform("thickness", thickness);
    }

    public static void setShaderParamE(RuntimeShader shader) {
        shader.setFloatUniform("paramE", PARAM_E);
    }

    public static void setShaderParamF(RuntimeShader shader) {
        shader.setFloatUniform("paramF", PARAM_F);
    }

    public static void setShaderParamG(RuntimeShader shader) {
        shader.setFloatUniform("paramG", PARAM_G);
    }

    public static void setShaderParamH(RuntimeShader shader) {
        shader.setFloatUniform("paramH", PARAM_H);
    }

    public static void setShaderParamI(RuntimeShader shader) {
        shader.setFloatUniform("paramI", PARAM_I);
    }

    public static void setShaderParamJ(RuntimeShader shader) {
        shader.setFloatUniform("paramJ", PARAM_J);
    }

    public static void setShaderParamK(RuntimeShader shader) {
        shader.setFloatUniform("paramK", PARAM_K);
    }

    public static void setShaderParamL(RuntimeShader shader) {
        shader.setFloatUniform("paramL", PARAM_L);
    }

    public static void setShaderParamM(RuntimeShader shader) {
        shader.setFloatUniform("paramM", PARAM_M);
    }

    public static void setShaderParamN(RuntimeShader shader) {
        shader.setFloatUniform("paramN", PARAM_N);
    }
}
