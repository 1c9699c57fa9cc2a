package com.obrevio.tools;

import org.opencv.core.Mat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

import java.util.ArrayList;
import java.util.List;

/**
 * Page-corner detection on an edge image (white edges on black, as processCannyEdgeDetection
 * makes it), written with OpenCV.
 */
public class LibImgFun {

    static {
        nu.pattern.OpenCV.loadLocally();
    }

    /**
     * Returns the page's corners x0,y0 ... x3,y3 in the image's pixels, ordered top-left,
     * top-right, bottom-right, bottom-left. The page is the largest convex four-sided outline
     * that covers at least a tenth of the image; with none, all eight values are 0.
     */
    public static int[] ImgFunInt(String path) {
        int[] corners = new int[8];
        Mat edges = Imgcodecs.imread(path, Imgcodecs.IMREAD_GRAYSCALE);
        if (edges.empty()) {
            return corners;
        }
        // JPEG softens the edges: make them solid and close small gaps.
        Imgproc.threshold(edges, edges, 60, 255, Imgproc.THRESH_BINARY);
        Imgproc.dilate(edges, edges, new Mat());
        List<MatOfPoint> contours = new ArrayList<MatOfPoint>();
        Imgproc.findContours(edges, contours, new Mat(), Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE);
        double best = edges.rows() * edges.cols() / 10.0;
        Point[] page = null;
        for (MatOfPoint contour : contours) {
            // The hull bridges breaks in the outline; its four-point approximation is the page.
            MatOfInt hullIndex = new MatOfInt();
            Imgproc.convexHull(contour, hullIndex);
            Point[] points = contour.toArray();
            List<Point> hull = new ArrayList<Point>();
            for (int i : hullIndex.toArray()) {
                hull.add(points[i]);
            }
            MatOfPoint2f curve = new MatOfPoint2f(hull.toArray(new Point[0]));
            MatOfPoint2f approx = new MatOfPoint2f();
            Imgproc.approxPolyDP(curve, approx, 0.02 * Imgproc.arcLength(curve, true), true);
            double area = Imgproc.contourArea(approx);
            if (approx.rows() == 4 && area > best) {
                best = area;
                page = approx.toArray();
            }
        }
        if (page == null) {
            return corners;
        }
        // Top-left has the smallest x+y, bottom-right the largest; top-right the largest x-y,
        // bottom-left the smallest.
        Point tl = page[0], tr = page[0], br = page[0], bl = page[0];
        for (Point p : page) {
            if (p.x + p.y < tl.x + tl.y) tl = p;
            if (p.x + p.y > br.x + br.y) br = p;
            if (p.x - p.y > tr.x - tr.y) tr = p;
            if (p.x - p.y < bl.x - bl.y) bl = p;
        }
        Point[] ordered = {tl, tr, br, bl};
        for (int i = 0; i < 4; i++) {
            corners[i * 2] = (int) ordered[i].x;
            corners[i * 2 + 1] = (int) ordered[i].y;
        }
        return corners;
    }
}
