// Stands in for libGDX: hands each event to its processors in order until one returns true.
package com.badlogic.gdx;

import java.util.ArrayList;

/**
 * Only touch events pass through this stub, unlike libGDX's InputMultiplexer, which also routes
 * key, mouse-move and scroll events.
 */
public class InputMultiplexer implements InputProcessor {
    private final ArrayList<InputProcessor> processors = new ArrayList<InputProcessor>();

    public void addProcessor(InputProcessor processor) {
        processors.add(processor);
    }

    public boolean touchDown(int x, int y, int pointer, int button) {
        for (InputProcessor processor : processors) {
            if (processor.touchDown(x, y, pointer, button)) return true;
        }
        return false;
    }

    public boolean touchDragged(int x, int y, int pointer) {
        for (InputProcessor processor : processors) {
            if (processor.touchDragged(x, y, pointer)) return true;
        }
        return false;
    }

    public boolean touchUp(int x, int y, int pointer, int button) {
        for (InputProcessor processor : processors) {
            if (processor.touchUp(x, y, pointer, button)) return true;
        }
        return false;
    }
}
