attribute vec4 vPosition;
attribute vec4 vCoord;
uniform mat4 vMatrix;
varying vec2 aCoord;

void main() {
    gl_Position = vPosition;
    // The SurfaceTexture transform maps the quad's coordinates into the camera buffer.
    aCoord = (vMatrix * vCoord).xy;
}
