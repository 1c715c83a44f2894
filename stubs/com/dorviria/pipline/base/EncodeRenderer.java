// Stand-in for the streaming engine's encode-renderer type (filters drawn at the encode size).
package com.dorviria.pipline.base;

public interface EncodeRenderer {
}
