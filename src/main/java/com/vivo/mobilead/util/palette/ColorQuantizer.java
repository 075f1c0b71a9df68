/*
 * Reduces an array of ARGB pixels to at most maxColors representative colors by median-cut
 * quantization in a 15-bit space with 5 bits per channel. The constructor does all the work: it
 * histograms the quantized pixels into colorCounts, zeroes colors the filters reject, and collects
 * the remaining color values into distinctColors. If that set already fits, each color becomes a
 * swatch; otherwise ColorBox ranges over distinctColors are split through a volume-ordered
 * priority queue and each box's weighted mean becomes a swatch. Boxes reorder distinctColors in
 * place and share it and colorCounts through the enclosing instance.
 */
package com.vivo.mobilead.util.palette;

import app.ads.crypto.StringDecryptor;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * 颜色量化类
 */
public final class ColorQuantizer {

    //VBox按体积比较器，用于优先级队列排序
    private static final Comparator<ColorBox> BY_VOLUME = new Comparator<ColorBox>() {
        // Subtracting volumes cannot overflow because a volume is at most 32 × 32 × 32 = 32768;
        // the reversed order puts the largest box at the head of the queue.
        @Override
        public int compare(ColorBox lhs, ColorBox rhs) {
            //降序排列（体积大的优先）
            return rhs.getVolume() - lhs.getVolume();
        }
    };
    // 颜色过滤器数组
    final ColorPalette.ColorFilter2[] filters;
    // 颜色计数表：15bit RGB空间（5位/通道）
    final int[] colorCounts;
    // 存储唯一颜色的数组
    final int[] distinctColors;
    //临时HSL缓冲
    private final float[] hslBuffer = new float[3];
    //  最终生成的调色板
    final List<ColorPalette.Swatch> swatches;

    //颜色盒子
    public class ColorBox {
        /**
         * lowerIndex and upperIndex are inclusive bounds into distinctColors, so a box covers
         * upperIndex - lowerIndex + 1 distinct colors.
         */
        private int lowerIndex;    //颜色数据起始索引
        private int upperIndex;  //颜色数据结束索引
        /**
         * Channel bounds are 5-bit values from 0 to 31, refreshed by updateBounds and read by
         * getVolume and findLongestAxis.
         */
        private int minRed, maxRed;
        private int minGreen, maxGreen;
        private int minBlue, maxBlue;
        /**
         * Sum of colorCounts over the box, so it counts pixels, not distinct colors.
         */
        private int population;//盒子中颜色总数


        public ColorBox(int lowerIndex, int upperIndex) {
            this.lowerIndex = lowerIndex;
            this.upperIndex = upperIndex;
            // Bounds must be ready at construction because the queue reads getVolume as soon as
            // the box is offered.
            updateBounds();
        }

        /**
         * 寻找中位分割点
         */
        public final int findMedianCut() {
            // A plain int sort orders by the highest bits, which hold red, so the widest channel
            // is swapped into the red position, sorted, then swapped back; each swap is its own
            // inverse, and for red (-3) no swap is made.
            final int longestAxis = findLongestAxis();//寻找最长轴
            //获取全局颜色数据
            final int[] distinctColors = ColorQuantizer.this.distinctColors;
            final int[] colorCounts = ColorQuantizer.this.colorCounts;
            //调整像素
            modifyPixels(distinctColors, longestAxis, lowerIndex, upperIndex);
            //排序颜色数组
            Arrays.sort(distinctColors, lowerIndex, upperIndex + 1);
            //还原像素
            modifyPixels(distinctColors, longestAxis, lowerIndex, upperIndex);
            //寻找中位颜色
            final int midPoint = population / 2;
            // Example: counts 1, 1, 10 at indices 0..2 give population 12 and midPoint 6; the
            // running count first reaches 6 at i = 2, and min(1, 2) returns 1, splitting into 0..1
            // and 2..2.
            for (int i = lowerIndex, count = 0; i <= upperIndex; i++) {
                count += colorCounts[distinctColors[i]];
                if (count >= midPoint) {//达到中位点
                    // Capping at upperIndex - 1 leaves at least one color for the new upper box,
                    // so split never produces an empty box.
                    return Math.min(upperIndex - 1, i);
                }
            }
            //返回下界
            return lowerIndex;
        }

        /**
         * 更新盒子边界
         */
        public final void updateBounds() {
            // Recomputes bounds and population from the current index range; split calls it after
            // shrinking upperIndex so this box re-enters the queue with its new volume.
            final int[] distinctColors = ColorQuantizer.this.distinctColors;
            final int[] colorCounts = ColorQuantizer.this.colorCounts;
            //初始化统计变量
            int minRed = Integer.MAX_VALUE;
            int maxRed = Integer.MIN_VALUE;
            int minGreen = Integer.MAX_VALUE;
            int maxGreen = Integer.MIN_VALUE;
            int minBlue = Integer.MAX_VALUE;
            int maxBlue = Integer.MIN_VALUE;
            int count = 0;

            //遍历盒子内所有颜色
            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int color = distinctColors[i];
                // Population is weighted by pixel frequency, while the channel bounds depend only
                // on which colors are present.
                count += colorCounts[color];
                //提取颜色分量
                final int r = extractRed(color);
                final int g = extractGreen(color);
                final int b = extractBlue(color);
                // 更新边界值
                if (r > maxRed) maxRed = r;
                if (r < minRed) minRed = r;
                if (g > maxGreen) maxGreen = g;
                if (g < minGreen) minGreen = g;
                if (b > maxBlue) maxBlue = b;
                if (b < minBlue) minBlue = b;
            }
            // 保存更新结果
            this.minRed = minRed;
            this.maxRed = maxRed;
            this.minGreen = minGreen;
            this.maxGreen = maxGreen;
            this.minBlue = minBlue;
            this.maxBlue = maxBlue;
            this.population = count;
        }

        /**
         * 生成平均颜色样本
         */
        public final ColorPalette.Swatch getAverageSwatch() {
            // Averages the 5-bit channels weighted by pixel count, then packColor scales the mean
            // back to 8 bits.
            final int[] distinctColors = ColorQuantizer.this.distinctColors;
            final int[] colorCounts = ColorQuantizer.this.colorCounts;
            // 初始化累加
            int totalPopulation = 0;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;

            //遍历盒子内颜色
            for (int i = lowerIndex; i <= upperIndex; i++) {
                final int color = distinctColors[i];
                final int colorPopulation = colorCounts[color];

                totalPopulation += colorPopulation;
                redSum += colorPopulation * ColorQuantizer.extractRed(color);
                greenSum += colorPopulation * ColorQuantizer.extractGreen(color);
                blueSum += colorPopulation * ColorQuantizer.extractBlue(color);
            }

            // 计算加权平均颜色
            final int redMean, greenMean, blueMean;
            // Guards the division; a box with zero total population is reported as black.
            if (totalPopulation != 0) {
                // Example: red 10 with count 3 and red 20 with count 1 give redSum 50 over 4
                // pixels, mean 12.5, rounded to 13.
                redMean = Math.round(redSum / (float) totalPopulation);
                greenMean = Math.round(greenSum / (float) totalPopulation);
                blueMean = Math.round(blueSum / (float) totalPopulation);
            } else {
                redMean = greenMean = blueMean = 0;
            }
            //生成颜色样本
            return new ColorPalette.Swatch(packColor(redMean, greenMean, blueMean), totalPopulation);
        }

        //寻找最长轴（红、绿、蓝）
        public final int findLongestAxis() {
            //计算各通道宽度
            final int redLength = maxRed - minRed;
            // Ties favour red, then green, so equal ranges return -3; the codes are the axis
            // values modifyPixels takes.
            final int greenLength = maxGreen - minGreen;
            final int blueLength = maxBlue - minBlue;

            //返回最长轴常量
            if (redLength >= greenLength && redLength >= blueLength) {
                return -3;
            } else if (greenLength >= redLength && greenLength >= blueLength) {
                return -2;
            } else {
                return -1;
            }
        }

        //分割盒子
        public final ColorBox split() {
            //检查是否可分割
            if (!canSplit()) {
                // split may only be called when canSplit is true, which splitBoxes checks first.
                throw new IllegalStateException(StringDecryptor.decrypt(new byte[]{}, 239));
            }
            //寻找中位点
            final int medianIndex = findMedianCut();
            //创建新盒子（分割）
            ColorBox newBox = new ColorBox(medianIndex + 1, upperIndex);
            //更新当前盒子边界
            this.upperIndex = medianIndex;
            // This box keeps indices lowerIndex..medianIndex and the new box takes the rest; both
            // have fresh bounds before either goes back on the queue.
            updateBounds();
            return newBox;
        }

        //检查盒子是否可分割（大小>1）
        public final boolean canSplit() {
            // A single-color box cannot be divided.
            return getIndexRange() > 1;
        }

        //获取索引范围宽度
        public final int getIndexRange() {
            return upperIndex - lowerIndex + 1;
        }

        //计算盒子体积
        public final int getVolume() {
            // The +1 keeps a box with one value on a channel from having zero volume; red 0..3,
            // green 5..5, blue 2..3 gives 4 × 1 × 2 = 8.
            return (maxRed - minRed + 1) * (maxGreen - minGreen + 1) *
                    (maxBlue - minBlue + 1);
        }
    }
    /**
     * 32768=2^15
     */
    public ColorQuantizer(int[] pixels, int maxColors, ColorPalette.ColorFilter2[] filters) {
        // The pixels array is overwritten in place with each pixel's 15-bit value, so the caller
        // sees it changed.
        this.filters = filters;
        // One entry per possible 5-5-5 color, indexed directly by the quantized value.
        colorCounts = new int[32768];//创建15位RGB颜色计数表，共2^15项

        //统计颜色频率（5位/通道=15位/颜色）
        for (int i = 0; i < pixels.length; i++) {
            int quantizedColor = quantizeColor(pixels[i]);
            pixels[i] = quantizedColor;
            colorCounts[quantizedColor]++;//颜色计数+1
        }

        //统计唯一颜色数量（被过滤的颜色计数清零）
        int distinctColorCount = 0;
        for (int color = 0; color < colorCounts.length; color++) {
            // Filters run once per distinct color rather than per pixel; zeroing a rejected
            // color's count removes it from distinctColors and from every later population.
            if (colorCounts[color] > 0 && isFilteredOut(color)) {
                colorCounts[color] = 0;
            }
            if (colorCounts[color] > 0) {
                distinctColorCount++;
            }
        }

        // 创建唯一颜色数组
        distinctColors = new int[distinctColorCount];
        int distinctColorIndex = 0;
        // Scanning counts in index order leaves distinctColors sorted by packed value, red first.
        for (int color = 0; color < colorCounts.length; color++) {
            if (colorCounts[color] > 0) {
                distinctColors[distinctColorIndex++] = color;
            }
        }
        // When the distinct colors already fit, each becomes its own swatch with its pixel count
        // and no boxes are built.
        if (distinctColorCount <= maxColors) {
            swatches = new ArrayList<>();
            for (int color : distinctColors) {
                swatches.add(new ColorPalette.Swatch(quantizedColor(color), colorCounts[color]));
            }
        } else {
            // Starts with one box over all of distinctColors, splits until there are maxColors
            // boxes or no further split, then averages each box; PriorityQueue rejects an initial
            // capacity below 1, so maxColors must be positive on this path.
            swatches = quantizeBoxes(maxColors);//量化并分割颜色盒子
        }
    }

    /**
     * 32位RGB888空间-->15位RGB555空间
     */
    private static int quantizeColor(int color) {
        //5bit:2^5=32，也就是0-31，每种为32个色调的变化，5bit的表现效果比8bit颜色差些
        int red5 = modifyBits(Color.red(color), 8, 5);
        // Each 8-bit channel keeps its top 5 bits; red 200 becomes 200 >> 3 = 25 and is packed
        // into bits 10-14, green into 5-9, blue into 0-4.
        int green5 = modifyBits(Color.green(color), 8, 5);
        int blue5 = modifyBits(Color.blue(color), 8, 5);
        //合成15位
        return (red5 << 10) | (green5 << 5) | blue5;
    }

    /**
     * 分割颜色盒子并生成调色板颜色样本
     */
    private List<ColorPalette.Swatch> quantizeBoxes(int maxColors) {
        //创建优先级队列（按体积降序）
        PriorityQueue<ColorBox> queue = new PriorityQueue<>(maxColors, BY_VOLUME);
        // 初始盒子包含全部颜色
        queue.offer(new ColorBox(0, distinctColors.length - 1));
        // 分割盒子直至达到目标颜色数
        splitBoxes(queue, maxColors);
        // 转换为颜色样本
        return generateSwatches(queue);
    }

    /**
     * 判断RGB555颜色是否被过滤器拒绝
     */
    private boolean isFilteredOut(int color) {
        // hslBuffer is reused on every call, so its contents hold only until the next color is
        // tested.
        int rgb = quantizedColor(color);
        ColorConverter.colorToHsl(rgb, hslBuffer);
        return shouldIgnoreColor(rgb, hslBuffer);
    }

    /**
     * 分割盒子
     */
    private void splitBoxes(PriorityQueue<ColorBox> queue, int maxSize) {
        // Each pass takes the largest-volume box; it is out of the queue while split changes its
        // bounds, which keeps the heap order valid.
        while (queue.size() < maxSize) {
            ColorBox colorBox = queue.poll();//取出最大盒子
            if (colorBox != null && colorBox.canSplit()) {
                queue.offer(colorBox.split());//分割成两个盒子
                queue.offer(colorBox);//原盒子重新加入队列
            } else {
                // Stops as soon as the largest box holds one color or the queue is empty, even
                // with fewer than maxSize boxes.
                return;//无法继续分割
            }
        }
    }

    /**
     * 生成颜色样本（无效则跳过）
     */
    private List<ColorPalette.Swatch> generateSwatches(Collection<ColorBox> colorBoxes) {
        List<ColorPalette.Swatch> swatches = new ArrayList<>(colorBoxes.size());
        for (ColorBox colorBox : colorBoxes) {
            ColorPalette.Swatch swatch = colorBox.getAverageSwatch();
            // Averages are filtered again since a mean of allowed colors can itself be rejected,
            // so the result can hold fewer than maxColors swatches.
            if (!shouldIgnoreSwatch(swatch)) {//未被过滤
                swatches.add(swatch);//添加有效的样本
            }
        }
        return swatches;
    }

    /**
     * 通道交换（红-绿/红-蓝）
     * modifyPixels(distinctColors, -2, 0, 50); // 交换红-绿通道
     * modifyPixels(distinctColors, -1, 100, 200); // 交换红-蓝通道
     */
    public static void modifyPixels(int[] pixels, int axis, int start, int end) {
        //根据轴向选择处理方式
        switch (axis) {
            // Example for -2: red 3, green 7, blue 1 becomes red 7, green 3, blue 1, and applying
            // it again restores the original; any other axis value, such as -3, leaves the pixels
            // unchanged.
            case -2: // 交换红（5bit）-绿（5bit）
                for (int i = start; i <= end; i++) {
                    int color = pixels[i];
                    int newColor = (extractRed(color) << 5) | (extractGreen(color) << 10) | extractBlue(color);
                    pixels[i] = newColor;
                }
                break;
            case -1: // 交换红（5bit）-蓝（5bit）
                for (int i = start; i <= end; i++) {
                    int color = pixels[i];
                    int newColor = (extractBlue(color) << 10) | (extractGreen(color) << 5) | extractRed(color);
                    pixels[i] = newColor;
                }
                break;
        }
    }

    //是否忽略该颜色样本
    private boolean shouldIgnoreSwatch(ColorPalette.Swatch swatch) {
        return shouldIgnoreColor(swatch.getRgb(), swatch.getHsl());
    }

    //是否被任一过滤器拒绝
    private boolean shouldIgnoreColor(int color, float[] hsl) {
        // With no filters nothing is ignored; otherwise the first filter that disallows the color
        // rejects it.
        if (filters != null && filters.length > 0) {
            for (int i = 0, count = filters.length; i < count; i++) {
                if (!this.filters[i].isAllowed(color, hsl)) {
                    return true;//不符合过滤条件
                }
            }
        }
        return false;//符合过滤条件
    }

    /**
     * 合成RGB颜色（各5位）
     */
    public static int packColor(int red, int green, int blue) {
        //Color.rgb()是将8bit颜色合成32bit颜色
        return Color.rgb(
                modifyBits(red, 5, 8),
                modifyBits(green, 5, 8),
                modifyBits(blue, 5, 8)
        );
    }

    /**
     * 将RGB555颜色还原为RGB888颜色
     */
    private static int quantizedColor(int color) {
        // Expands a 15-bit value back to an opaque color; packColor scales each 5-bit channel to 8
        // bits, so 25 becomes 200 and 31 becomes 248, and the low 3 bits are always zero.
        return packColor(extractRed(color), extractGreen(color), extractBlue(color));
    }

    /**
     * 位缩放（8↔5）
     */
    public static int modifyBits(int value, int sourceBits, int targetBits) {
        // Shifts by the bit difference and masks to targetBits; 8 to 5 drops the low 3 bits and 5
        // to 8 appends 3 zero bits, so 200 → 25 → 200 but 255 → 31 → 248.
        return ((targetBits > sourceBits)
                ? (value << (targetBits - sourceBits))
                : (value >> (sourceBits - targetBits)))
                & ((1 << targetBits) - 1);//创建低bit位为1的掩码,并进行按位与
    }

    //提取5位蓝色通道
    public static int extractBlue(int color) {
        // Extractors read the 5-5-5 layout built by quantizeColor, with blue in bits 0-4.
        return color & 0x1F;
    }

    //提取绿色通道
    public static int extractGreen(int color) {
        return (color >> 5) & 0x1F;
    }

    //提取红色通道
    public static int extractRed(int color) {
        return (color >> 10) & 0x1F;
    }

    public List<ColorPalette.Swatch> getSwatches() {
        // Returns the list built in the constructor itself, not a copy.
        return swatches;
    }


}
