/*
 * Builds a menu of six book icons placed around a central color_wheel icon, each book leading to
 * its own screen class built with this screen as parent. The method taking GuiGraphics first plays
 * an intro in which the wheel and books shrink from four times their size and slide up into place.
 * Once isAnimationDone is set, it switches for good to the interactive layout. Clicks are split
 * across calls: the press handler sets mouseClicked, the release handler and m_7379_ clear it, and
 * a frame that finds the cursor over a book with the flag set builds that book's screen, hands it
 * to m_91152_ and clears the flag.
 */
package me.dortanix.randommenu.client.screens.missions;

import me.dortanix.randommenu.RandomMenu;
import me.dortanix.randommenu.client.handlers.resources.ResourceCustom;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class MissionMainScreen extends MissionScreen {
    // Libro 1 - orange_book (Cambios de Dificultad)
    private final ResourceCustom orange_book = RandomMenu.getResourcesHandler().getResource("orange_book");
    /**
     * Every resource is looked up once, when the screen is constructed. Each book has a plain
     * texture for the idle state and a contoured one, which is shown only while the cursor is over
     * the book in the interactive layout.
     */
    private final ResourceCustom orange_contoured_book = RandomMenu.getResourcesHandler().getResource("orange_book_contoured");
    /**
     * Each book's width and height serve as both its draw size and its hit box in the interactive
     * layout, and as the base that the intro multiplies by currentScale. Nothing in this class
     * changes them, so all six books stay 32 by 32.
     */
    private int orange_book_width = 32;
    private int orange_book_height = 32;

    // Libro 2 - blue_book (Crafteos)
    private final ResourceCustom blue_book = RandomMenu.getResourcesHandler().getResource("blue_book");
    private final ResourceCustom blue_contoured_book = RandomMenu.getResourcesHandler().getResource("blue_book_contoured");
    private int blue_book_width = 32;
    private int blue_book_height = 32;

    // Libro 3 - green_book (Notificaciones)
    private final ResourceCustom green_book = RandomMenu.getResourcesHandler().getResource("green_book");
    private final ResourceCustom green_contoured_book = RandomMenu.getResourcesHandler().getResource("green_book_contoured");
    private int green_book_width = 32;
    private int green_book_height = 32;

    // Libro 4 - rainbow_book (Curiosito)
    private final ResourceCustom rainbow_book = RandomMenu.getResourcesHandler().getResource("rainbow_book");
    private final ResourceCustom rainbow_contoured_book = RandomMenu.getResourcesHandler().getResource("rainbow_book_contoured");
    private int rainbow_book_width = 32;
    private int rainbow_book_height = 32;

    // Icono principal - color_wheel
    private final ResourceCustom color_wheel = RandomMenu.getResourcesHandler().getResource("color_wheel");
    /**
     * Native size of the wheel image; only its ratio is used, to derive the display height from a
     * 48 px display width.
     */
    private static final int COLOR_WHEEL_NATIVE_WIDTH = 32;
    private static final int COLOR_WHEEL_NATIVE_HEIGHT = 32;
    
    // Libro 5 - cyan_book (Misiones)
    private final ResourceCustom cyan_book = RandomMenu.getResourcesHandler().getResource("cyan_book");
    private final ResourceCustom cyan_contoured_book = RandomMenu.getResourcesHandler().getResource("cyan_book_contoured");
    private int cyan_book_width = 32;
    private int cyan_book_height = 32;
    
    // Libro 6 - yellow_book (Dedciclopedia)
    private final ResourceCustom yellow_book = RandomMenu.getResourcesHandler().getResource("yellow_book");
    private final ResourceCustom yellow_contoured_book = RandomMenu.getResourcesHandler().getResource("yellow_book_contoured");
    private int yellow_book_width = 32;
    private int yellow_book_height = 32;

    // Variables para la animación
    private boolean isAnimationDone = false;
    /**
     * Sum of partialTicks over the animated frames. Neither it nor isAnimationDone is reset
     * anywhere in this class, so the intro plays only once per instance.
     */
    private float animationTime = 0f;
    
    // Variable para rastrear clics del mouse
    private boolean mouseClicked = false;

    /**
     * The parent is handed on to MissionScreen unchanged, and the title component is fixed text.
     */
    public MissionMainScreen(Screen parent) {
        super(Component.m_237113_("Main Screen"), parent);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Every position below is measured from the screen centre and recomputed on each call, so
        // the layout follows a resize on the next frame.
        int middleWidth = this.f_96543_ / 2;
        int middleHeight = this.f_96544_ / 2;

        // Tamaño base de visualización para el color_wheel
        int wheelDisplayWidth = 48;
        // With a native size of 32 by 32 and a 48 px width, the height is round(32 * 48 / 32) =
        // 48, which keeps the wheel's aspect ratio.
        int wheelDisplayHeight = Math.round(COLOR_WHEEL_NATIVE_HEIGHT * ((float)wheelDisplayWidth / COLOR_WHEEL_NATIVE_WIDTH));

        // Posición base para el color_wheel en estado expandido
        int principalIconX = middleWidth - (wheelDisplayWidth / 2);
        int principalIconY = middleHeight - (wheelDisplayHeight / 2);

        // Posiciones base para los libros en estado expandido
        int orangeBookX = middleWidth - 100;
        int orangeBookY = middleHeight - 28;

        // Blue and green sit above the wheel, orange and rainbow at its sides, and yellow and cyan
        // below it. For example, on a 400 px wide screen the orange corner is at x = 200 - 100 =
        // 100.
        int blueBookX = middleWidth - 55;
        int blueBookY = middleHeight - 85;

        int greenBookX = middleWidth + 15;
        int greenBookY = middleHeight - 85;

        int rainbowBookX = middleWidth + 68;
        int rainbowBookY = middleHeight - 25;
        
        int cyanBookX = middleWidth + 15;
        int cyanBookY = middleHeight + 39;
        
        int yellowBookX = middleWidth - 55;
        int yellowBookY = middleHeight + 35;

        // The intro branch returns early, so hover, clicks and super.m_88315_ are all skipped
        // until the frame after progress reaches 1.
        if (!isAnimationDone) {
            // Animación inicial
            animationTime += partialTicks;
            // The duration is a sum of partialTicks values, not a frame count or wall time, so how
            // many frames the intro lasts depends on the partialTicks each frame supplies.
            float animationDuration = 8f; // Duración de la animación en "ticks" aproximados
            // The clamp stops an overshoot on the last frame from pushing the scale below 1.
            float progress = Math.min(animationTime / animationDuration, 1f);

            // La escala comenzará más grande (hasta 4x) y disminuirá gradualmente a 1x
            float initialScale = 4.0f;
            // The shrink is linear from 4 to 1: progress 0 gives 4, progress 0.5 gives 4 - 3 * 0.5
            // = 2.5, and progress 1 gives exactly 1.
            float currentScale = initialScale - ((initialScale - 1.0f) * progress);
            
            // El radio inicial es 4 veces mayor, disminuyendo gradualmente al tamaño normal
            float baseRadius = 150f; // Radio en estado expandido
            float currentRadius = baseRadius * currentScale;

            // Offset vertical hacia abajo que se desvanece deslizándose hacia su posición final
            // El offset se gradúa desde 100 píxeles a 0
            float bookYOffset = (1.0f - progress) * 100f;

            // Factor de escala para el color_wheel
            int animatedWheelWidth = Math.round(wheelDisplayWidth * currentScale);
            int animatedWheelHeight = Math.round(wheelDisplayHeight * currentScale);

            // Posición del color_wheel durante la animación (centrado con el mismo offset que los libros)
            int animatedWheelX = middleWidth - (animatedWheelWidth / 2);
            // The wheel is centred by subtracting half its scaled size, for example 192 / 2 at
            // scale 4. It is then lowered by bookYOffset, which is 100 px at progress 0, 50 px at
            // progress 0.5 and 0 at the end.
            int animatedWheelY = (int) (middleHeight - (animatedWheelHeight / 2) + bookYOffset);

            // Renderizar el color_wheel con el mismo offset que los libros
            guiGraphics.m_280163_(color_wheel.getResource(),
                    animatedWheelX,
                    animatedWheelY,
                    0f, 0f,
                    animatedWheelWidth, animatedWheelHeight,
                    animatedWheelWidth, animatedWheelHeight);

            // Animación y renderizado de los libros del menú principal
            // Libro 1 - orange_book (Cambios de Dificultad)
            int orangeWidth = (int) (orange_book_width * currentScale);
            // Book sizes are truncated by the int cast, while the wheel size is rounded. At scale
            // 2.7 a book is (int) 86.4 = 86 px, and at scale 1 it is 32 px.
            int orangeHeight = (int) (orange_book_height * currentScale);
            // Each corner moves by currentScale * 10 px on both axes, with a sign per book: x
            // decreases for orange, blue and yellow, and y decreases for the first four books. The
            // shift is 40 px at the start and still 10 px on the last intro frame, whereas the
            // interactive layout uses the unshifted corners.
            orangeBookX = (int) (orangeBookX - (currentScale * 10));
            orangeBookY = (int) (orangeBookY - (currentScale * 10));
            
            // Libro 2 - blue_book (Crafteos)
            int blueWidth = (int) (blue_book_width * currentScale);
            int blueHeight = (int) (blue_book_height * currentScale);
            blueBookX = (int) (blueBookX - (currentScale * 10));
            blueBookY = (int) (blueBookY - (currentScale * 10));
            
            // Libro 3 - green_book (Notificaciones)
            int greenWidth = (int) (green_book_width * currentScale);
            int greenHeight = (int) (green_book_height * currentScale);
            greenBookX = (int) (greenBookX + (currentScale * 10));
            greenBookY = (int) (greenBookY - (currentScale * 10));
            
            // Libro 4 - rainbow_book (Curiosito)
            int rainbowWidth = (int) (rainbow_book_width * currentScale);
            int rainbowHeight = (int) (rainbow_book_height * currentScale);
            rainbowBookX = (int) (rainbowBookX + (currentScale * 10));
            rainbowBookY = (int) (rainbowBookY - (currentScale * 10));
            
            // Libro 5 - cyan_book (Misiones)
            int cyanWidth = (int) (cyan_book_width * currentScale);
            int cyanHeight = (int) (cyan_book_height * currentScale);
            cyanBookX = (int) (cyanBookX + (currentScale * 10));
            cyanBookY = (int) (cyanBookY + (currentScale * 10));
            
            // Libro 6 - yellow_book (Dedciclopedia)
            int yellowWidth = (int) (yellow_book_width * currentScale);
            int yellowHeight = (int) (yellow_book_height * currentScale);
            yellowBookX = (int) (yellowBookX - (currentScale * 10));
            yellowBookY = (int) (yellowBookY + (currentScale * 10));

            // Renderizar los 6 libros con el mismo offset que el color_wheel
            guiGraphics.m_280163_(orange_book.getResource(),
                    orangeBookX,
                    (int) (orangeBookY + bookYOffset),
                    0f, 0f,
                    orangeWidth, orangeHeight,
                    orangeWidth, orangeHeight);

            guiGraphics.m_280163_(blue_book.getResource(),
                    blueBookX,
                    (int) (blueBookY + bookYOffset),
                    0f, 0f,
                    blueWidth, blueHeight,
                    blueWidth, blueHeight);

            guiGraphics.m_280163_(green_book.getResource(),
                    greenBookX,
                    (int) (greenBookY + bookYOffset),
                    0f, 0f,
                    greenWidth, greenHeight,
                    greenWidth, greenHeight);

            guiGraphics.m_280163_(rainbow_book.getResource(),
                    rainbowBookX,
                    (int) (rainbowBookY + bookYOffset),
                    0f, 0f,
                    rainbowWidth, rainbowHeight,
                    rainbowWidth, rainbowHeight);
                    
            guiGraphics.m_280163_(cyan_book.getResource(),
                    cyanBookX,
                    (int) (cyanBookY + bookYOffset),
                    0f, 0f,
                    cyanWidth, cyanHeight,
                    cyanWidth, cyanHeight);
                    
            guiGraphics.m_280163_(yellow_book.getResource(),
                    yellowBookX,
                    (int) (yellowBookY + bookYOffset),
                    0f, 0f,
                    yellowWidth, yellowHeight,
                    yellowWidth, yellowHeight);

            // The flag is set only after this frame has already drawn the final intro state, so
            // the interactive layout first appears on the next frame.
            if (progress >= 1f) {
                isAnimationDone = true;
            }

            return;
        }

        // En estado expandido: mostrar el color_wheel
        guiGraphics.m_280163_(color_wheel.getResource(),
                principalIconX,
                principalIconY,
                0f, 0f,
                wheelDisplayWidth, wheelDisplayHeight,
                wheelDisplayWidth, wheelDisplayHeight);

        // En estado expandido: menú interactivo con los 6 libros
        int titleX = mouseX + 10;
        // A hovered book's label is drawn 10 px right of and below the cursor. Because each label
        // is drawn straight after its own book, books later in this sequence are drawn over it
        // where they overlap.
        int titleY = mouseY + 10;
        
        // Renderizar los 6 libros con las posiciones originales
        // Libro 1 - orange_book (Cambios de Dificultad)
        if (mouseX > orangeBookX && mouseX < orangeBookX + orange_book_width
                && mouseY > orangeBookY && mouseY < orangeBookY + orange_book_height) {
            // The comparisons are strict, so box edges do not count; for orange, only x strictly
            // between middleWidth - 100 and middleWidth - 68 is inside. The press is acted on here
            // rather than in the press handler, so a left press made elsewhere still fires if the
            // cursor reaches a book before release.
            if (mouseClicked) {
                // The flag is cleared right after so that the same held press cannot build another
                // screen on later frames; the rest of this frame is still drawn.
                this.f_96541_.m_91152_(new CambiosDeDificultadScreen(this));
                mouseClicked = false; // Resetear el estado del clic
            }
            guiGraphics.m_280163_(orange_contoured_book.getResource(), orangeBookX, orangeBookY, 0f, 0f, orange_book_width, orange_book_height, orange_book_width, orange_book_height);
            // 16777215 is 0xFFFFFF, and the § pairs in the text are formatting codes for colour
            // and bold.
            guiGraphics.m_280056_(this.f_96547_, "§6§lCambios de Dificultad", titleX, titleY, 16777215, false);
        } else {
            guiGraphics.m_280163_(orange_book.getResource(), orangeBookX, orangeBookY, 0f, 0f, orange_book_width, orange_book_height, orange_book_width, orange_book_height);
        }
        
        // Libro 2 - blue_book (Crafteos)
        if (mouseX > blueBookX && mouseX < blueBookX + blue_book_width
                && mouseY > blueBookY && mouseY < blueBookY + blue_book_height) {
            if (mouseClicked) {
                // The same hover, click and label steps apply here, with the blue box spanning
                // middleWidth - 55 to - 23 and middleHeight - 85 to - 53.
                this.f_96541_.m_91152_(new CrafteosScreen(this));
                mouseClicked = false; // Resetear el estado del clic
            }
            guiGraphics.m_280163_(blue_contoured_book.getResource(), blueBookX, blueBookY, 0f, 0f, blue_book_width, blue_book_height, blue_book_width, blue_book_height);
            guiGraphics.m_280056_(this.f_96547_, "§9§lCrafteos", titleX, titleY, 16777215, false);
        } else {
            guiGraphics.m_280163_(blue_book.getResource(), blueBookX, blueBookY, 0f, 0f, blue_book_width, blue_book_height, blue_book_width, blue_book_height);
        }
        
        // Libro 3 - green_book (Notificaciones)
        if (mouseX > greenBookX && mouseX < greenBookX + green_book_width
                && mouseY > greenBookY && mouseY < greenBookY + green_book_height) {
            if (mouseClicked) {
                // The green box starts at middleWidth + 15 and blue's ends at middleWidth - 23, so
                // the two upper books cannot both be hovered at once.
                this.f_96541_.m_91152_(new NotificacionesScreen(this));
                mouseClicked = false; // Resetear el estado del clic
            }
            guiGraphics.m_280163_(green_contoured_book.getResource(), greenBookX, greenBookY, 0f, 0f, green_book_width, green_book_height, green_book_width, green_book_height);
            guiGraphics.m_280056_(this.f_96547_, "§a§lNotificaciones", titleX, titleY, 16777215, false);
        } else {
            guiGraphics.m_280163_(green_book.getResource(), greenBookX, greenBookY, 0f, 0f, green_book_width, green_book_height, green_book_width, green_book_height);
        }
        
        // Libro 4 - rainbow_book (Curiosito)
        if (mouseX > rainbowBookX && mouseX < rainbowBookX + rainbow_book_width
                && mouseY > rainbowBookY && mouseY < rainbowBookY + rainbow_book_height) {
            if (mouseClicked) {
                // Rainbow's box spans middleWidth + 68 to + 100 across and middleHeight - 25 to +
                // 7 down, level with orange on the other side.
                this.f_96541_.m_91152_(new CuriositoScreen(this));
                mouseClicked = false; // Resetear el estado del clic
            }
            guiGraphics.m_280163_(rainbow_contoured_book.getResource(), rainbowBookX, rainbowBookY, 0f, 0f, rainbow_book_width, rainbow_book_height, rainbow_book_width, rainbow_book_height);
            guiGraphics.m_280056_(this.f_96547_, "§d§lCuriosito", titleX, titleY, 16777215, false);
        } else {
            guiGraphics.m_280163_(rainbow_book.getResource(), rainbowBookX, rainbowBookY, 0f, 0f, rainbow_book_width, rainbow_book_height, rainbow_book_width, rainbow_book_height);
        }
        
        // Libro 5 - cyan_book (Misiones)
        if (mouseX > cyanBookX && mouseX < cyanBookX + cyan_book_width
                && mouseY > cyanBookY && mouseY < cyanBookY + cyan_book_height) {
            if (mouseClicked) {
                // Cyan starts at middleHeight + 39 and yellow at + 35, so the two lower books are
                // not aligned; they are 4 px apart vertically.
                this.f_96541_.m_91152_(new DailyMissionScreen(this));
                mouseClicked = false; // Resetear el estado del clic
            }
            guiGraphics.m_280163_(cyan_contoured_book.getResource(), cyanBookX, cyanBookY, 0f, 0f, cyan_book_width, cyan_book_height, cyan_book_width, cyan_book_height);
            guiGraphics.m_280056_(this.f_96547_, "§b§lMisiones", titleX, titleY, 16777215, false);
        } else {
            guiGraphics.m_280163_(cyan_book.getResource(), cyanBookX, cyanBookY, 0f, 0f, cyan_book_width, cyan_book_height, cyan_book_width, cyan_book_height);
        }
        
        // Libro 6 - yellow_book (Dedciclopedia)
        if (mouseX > yellowBookX && mouseX < yellowBookX + yellow_book_width
                && mouseY > yellowBookY && mouseY < yellowBookY + yellow_book_height) {
            if (mouseClicked) {
                // This is the last book checked, so its contoured texture and label are drawn over
                // the other five wherever they overlap.
                this.f_96541_.m_91152_(new DedciclopediaScreen(this));
                mouseClicked = false; // Resetear el estado del clic
            }
            guiGraphics.m_280163_(yellow_contoured_book.getResource(), yellowBookX, yellowBookY, 0f, 0f, yellow_book_width, yellow_book_height, yellow_book_width, yellow_book_height);
            guiGraphics.m_280056_(this.f_96547_, "§e§lDedciclopedia", titleX, titleY, 16777215, false);
        } else {
            guiGraphics.m_280163_(yellow_book.getResource(), yellowBookX, yellowBookY, 0f, 0f, yellow_book_width, yellow_book_height, yellow_book_width, yellow_book_height);
        }
        
        // super.m_88315_ is called last, so anything it draws lands on top of the books and
        // labels; during the intro it is never reached.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Permite cerrar el menú con la tecla "E"
        if (keyCode == GLFW.GLFW_KEY_E) {
            this.m_7379_();
            // Returning true reports the key as handled, so super.m_7933_ never sees E.
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0) { // Botón izquierdo
            mouseClicked = true;
        }
        // Only the left button arms a click, but the press is still passed to super and its result
        // returned, so parent handling is unaffected.
        return super.m_6375_(mouseX, mouseY, button);
    }
    
    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Releasing any button clears the flag, so a book reacts only on frames drawn while the
        // left button is held down.
        mouseClicked = false;
        return super.m_6348_(mouseX, mouseY, button);
    }
    
    @Override
    public void m_7379_() {
        // Resetear el estado del clic del mouse
        this.mouseClicked = false;
        // The flag is cleared before super.m_7379_ so that a press still armed when leaving cannot
        // fire a book on a later frame of this same instance.
        super.m_7379_();
    }

}
