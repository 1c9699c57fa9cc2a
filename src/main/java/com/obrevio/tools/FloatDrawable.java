/*
 * Draws a crop overlay on a bitmap: everything outside a four-corner quadrilateral is dimmed, and
 * the shape gets an outline, round corner handles, rotated pill handles at each edge midpoint, and
 * a 3x magnifier lens around the current touch point. The constructor sizes the lens and handles
 * from the shorter screen side, then sorts the corners with updatePoint. Callers move corners
 * through the setters or setPoints and set the touch point with setcurry before a redraw.
 * updatePoint and updatePoint1 reassign the four corner fields so they follow the left, top,
 * right, bottom order that draw connects, and updatePoint1 uses hasSame to test which side of a
 * line a point lies on.
 */
package com.obrevio.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;

import com.obrevio.tinyscanfree.MyApplication;

import java.util.ArrayList;

public class FloatDrawable extends Drawable {
	
	/**
	 * Magnification of the lens, so the lens shows a patch 2*RADIUS/FACTOR bitmap pixels across.
	 */
	private static final int FACTOR = 3;
	
	private Path mPath = new Path();
	private Matrix matrix = new Matrix();
	Paint pt = new Paint();
	/**
	 * These defaults are always replaced in the constructor, because both size branches assign all
	 * four radii.
	 */
	private int RADIUS = 80;
	private int sRADIUS = 25;
	private int sRADIUS1 = 20;
    private int sRADIUS2 = 16;
	private Paint mLinePaint = new Paint();
	private Point left;
	private Point right;
	private Point top;
	private Point bottom;
	private MyApplication mapp;
	Bitmap b;
	/**
	 * -1 in both coordinates means no touch, and the lens is drawn when either one differs from
	 * -1.
	 */
	private int mCurrentY;
	private int mCurrentX;
	
	public FloatDrawable(Context context,Point left,Point top,Point right, Point bottom,Bitmap b)
	{
		mLinePaint.setARGB(200, 50, 50, 50);
		mLinePaint.setStrokeWidth(1f);
		mLinePaint.setStyle(Style.STROKE);
		mLinePaint.setAntiAlias(true);
		mLinePaint.setColor(Color.WHITE);
		mCurrentY=-1;
		mCurrentX=-1;
		this.left=left;
		this.right=right;
		this.top=top;
		this.bottom=bottom;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		//获取屏幕宽度
		int widthScreen = wm.getDefaultDisplay().getWidth();
		//获取屏幕高度
		int heightScreen = wm.getDefaultDisplay().getHeight();
		//取高宽中较小一个
		int wh = Math.min(widthScreen, heightScreen);
		mapp = MyApplication.getApplication(context);
		// Example: a 1080x1920 phone gives wh 1080, RADIUS 108, sRADIUS 27, sRADIUS1 21 and
		// sRADIUS2 18 (integer division); a tablet divides by 15 instead.
		if(mapp.isPad()){
			RADIUS = wh / 15;
			sRADIUS = RADIUS/4;
			sRADIUS1=RADIUS/5;
			sRADIUS2=RADIUS/6;
		}else {
			RADIUS = wh / 10;
			sRADIUS = RADIUS/4;
			sRADIUS1=RADIUS/5;
			sRADIUS2=RADIUS/6;
		}
		this.b=b;
		// The lens circle is centred at (RADIUS,RADIUS) in its own space, so a canvas translate
		// places it, and it doubles as the clip for the magnified image.
		mPath.addCircle(RADIUS, RADIUS, RADIUS, Path.Direction.CW);
        matrix.setScale(FACTOR, FACTOR);
        
        pt.setColor(Color.BLACK);
        pt.setStrokeWidth(3f);
        pt.setStrokeCap(Cap.ROUND);
        pt.setAntiAlias(true);
        pt.setStyle(Style.STROKE);
        
        // Needs all four points non-null, since it reads their coordinates.
        updatePoint();
	}
	
	/**
	 * Stores the corners without reordering; call updatePoint afterwards if the order may be off,
	 * because draw joins them as left, top, right, bottom.
	 */
	public void setPoints(Point left,Point top,Point right, Point bottom){
		this.left=left;
		this.right=right;
		this.top=top;
		this.bottom=bottom;
	}

	@Override
	public void draw(Canvas canvas) {
		Path path=new Path();
		Paint paint1 = new Paint();
		paint1.setStyle(Paint.Style.STROKE);
		paint1.setStrokeCap(Cap.ROUND);
		paint1.setAntiAlias(true);
		paint1.setColor(Color.rgb(30, 35, 66));
		if(mapp.isPad()){
			paint1.setStrokeWidth(3f);
		}else
		{
			paint1.setStrokeWidth(3);
		}
		// Dims the whole canvas, then clips to the quadrilateral and redraws the bitmap unscaled
		// at the origin, so only the inside shows undimmed; corner coordinates are therefore
		// bitmap pixels. The restore drops the clip before the handles are drawn.
		canvas.drawColor(0x88333333);
		canvas.save();
		Path p = new Path();
		p.moveTo(left.x, left.y);
		p.lineTo(top.x, top.y);
		p.lineTo(right.x, right.y);
		p.lineTo(bottom.x, bottom.y);
		p.lineTo(left.x,left.y);
		p.close();
		canvas.clipPath(p);
		canvas.drawBitmap(b, new Matrix(), null);
		canvas.restore();
		
		paint1.setStyle(Paint.Style.FILL);
		paint1.setColor(Color.rgb(56, 169, 255));
	    paint1.setAntiAlias(true);
	    // This draw filter stays set on the canvas for the rest of the call.
	    canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
	    		  Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		
		path.moveTo(left.x, left.y);
		path.lineTo(top.x, top.y);
		path.lineTo(right.x, right.y);
		path.lineTo(bottom.x, bottom.y);
		path.close();
		
		paint1.setStyle(Paint.Style.STROKE);
		paint1.setColor(Color.rgb(67, 158, 230));
		canvas.drawPath(path, paint1);
		
		paint1.setStyle(Paint.Style.FILL);
		paint1.setColor(Color.rgb(67, 158, 230));
		paint1.setAntiAlias(true);
		// White discs of sRADIUS1 go on top of these blue ones, leaving a blue ring sRADIUS -
		// sRADIUS1 wide (6 px in the phone example).
		canvas.drawCircle(left.x, left.y, sRADIUS, paint1);
		canvas.drawCircle(top.x, top.y, sRADIUS, paint1);
		canvas.drawCircle(bottom.x, bottom.y, sRADIUS, paint1);
		canvas.drawCircle(right.x, right.y, sRADIUS, paint1);
		
		paint1.setColor(Color.rgb(250, 250, 250));
		canvas.drawCircle(left.x, left.y, sRADIUS1, paint1);
		canvas.drawCircle(top.x, top.y, sRADIUS1, paint1);
		canvas.drawCircle(bottom.x, bottom.y, sRADIUS1, paint1);
		canvas.drawCircle(right.x, right.y, sRADIUS1, paint1);
		
		//圆角矩形
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.rgb(67, 158, 230));
		paint.setAntiAlias(true);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
	    		  Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		
		// Rotating by the edge angle about the edge midpoint aligns an axis-aligned rounded rect
		// with the edge. The outer rect is 6*sRADIUS2 by 2*sRADIUS2, and the inner one is inset 4
		// px and uses paint1, still a white fill, leaving a blue border. Example with sRADIUS2 18:
		// 108x36 outer, 100x28 inner, corner radii 18 and 14. The midpoint halves are integer
		// divisions.
		double r = Math.atan2(left.y-top.y,left.x-top.x)*180/Math.PI;
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		canvas.save();
		canvas.rotate((float)r, left.x+(top.x-left.x)/2,left.y+(top.y-left.y)/2);
		RectF oval2 = new RectF((left.x+(top.x-left.x)/2-sRADIUS2*3), (left.y+(top.y-left.y)/2-sRADIUS2), (left.x+(top.x-left.x)/2+sRADIUS2*3),(left.y+(top.y-left.y)/2+sRADIUS2));
		canvas.drawRoundRect(oval2, sRADIUS2,sRADIUS2, paint);
		RectF oval3 = new RectF((left.x+(top.x-left.x)/2-(sRADIUS2*3-4)), (left.y+(top.y-left.y)/2-(sRADIUS2-4)), (left.x+(top.x-left.x)/2+(sRADIUS2*3-4)),(left.y+(top.y-left.y)/2+(sRADIUS2-4)));
		canvas.drawRoundRect(oval3, sRADIUS2-4,sRADIUS2-4, paint1);
		canvas.restore();
		
		// Same handle for the left–bottom edge; the next two blocks handle bottom–right and
		// right–top.
		canvas.save();
		double r1 = Math.atan2(left.y-bottom.y,left.x-bottom.x)*180/Math.PI;
		canvas.rotate((float)r1, left.x+(bottom.x-left.x)/2,left.y+(bottom.y-left.y)/2);
		RectF oval4 = new RectF((left.x+(bottom.x-left.x)/2-sRADIUS2*3), (left.y+(bottom.y-left.y)/2-sRADIUS2), (left.x+(bottom.x-left.x)/2+sRADIUS2*3),(left.y+(bottom.y-left.y)/2+sRADIUS2));
		canvas.drawRoundRect(oval4, sRADIUS2,sRADIUS2, paint);
		RectF oval5 = new RectF((left.x+(bottom.x-left.x)/2-(sRADIUS2*3-4)), (left.y+(bottom.y-left.y)/2-(sRADIUS2-4)), (left.x+(bottom.x-left.x)/2+(sRADIUS2*3-4)),(left.y+(bottom.y-left.y)/2+(sRADIUS2-4)));
		canvas.drawRoundRect(oval5, sRADIUS2-4,sRADIUS2-4, paint1);
		canvas.restore();
		
		canvas.save();
		double r2 = Math.atan2(right.y-bottom.y,right.x-bottom.x)*180/Math.PI;
		canvas.rotate((float)r2, right.x+(bottom.x-right.x)/2,right.y+(bottom.y-right.y)/2);
		RectF oval6 = new RectF((right.x+(bottom.x-right.x)/2-sRADIUS2*3), (right.y+(bottom.y-right.y)/2-sRADIUS2), (right.x+(bottom.x-right.x)/2+sRADIUS2*3),(right.y+(bottom.y-right.y)/2+sRADIUS2));
		canvas.drawRoundRect(oval6, sRADIUS2,sRADIUS2, paint);
		RectF oval7 = new RectF((right.x+(bottom.x-right.x)/2-(sRADIUS2*3-4)), (right.y+(bottom.y-right.y)/2-(sRADIUS2-4)), (right.x+(bottom.x-right.x)/2+(sRADIUS2*3-4)),(right.y+(bottom.y-right.y)/2+(sRADIUS2-4)));
		canvas.drawRoundRect(oval7, sRADIUS2-4,sRADIUS2-4, paint1);
		canvas.restore();
		
		canvas.save();
		double r3 = Math.atan2(right.y-top.y,right.x-top.x)*180/Math.PI;
		canvas.rotate((float)r3, right.x+(top.x-right.x)/2,right.y+(top.y-right.y)/2);
		RectF oval8 = new RectF((right.x+(top.x-right.x)/2-sRADIUS2*3), (right.y+(top.y-right.y)/2-sRADIUS2), (right.x+(top.x-right.x)/2+sRADIUS2*3),(right.y+(top.y-right.y)/2+sRADIUS2));
		canvas.drawRoundRect(oval8, sRADIUS2,sRADIUS2, paint);
		RectF oval9 = new RectF((right.x+(top.x-right.x)/2-(sRADIUS2*3-4)), (right.y+(top.y-right.y)/2-(sRADIUS2-4)), (right.x+(top.x-right.x)/2+(sRADIUS2*3-4)),(right.y+(top.y-right.y)/2+(sRADIUS2-4)));
		canvas.drawRoundRect(oval9, sRADIUS2-4,sRADIUS2-4, paint1);
		canvas.restore();
		
		canvas.save();
		
		if(mCurrentY!=-1||mCurrentX!=-1)
		{
			canvas.save();
            // The lens goes top-left with a 10 px margin when the touch x or y is at least half
            // the bitmap width, otherwise top-right, where width - 2*RADIUS - 10 keeps its right
            // edge 10 px inside.
            if(mCurrentX>=b.getWidth()/2||mCurrentY>=b.getWidth()/2){
            	canvas.translate(10, 10);
            }else{
            	canvas.translate(b.getWidth()-RADIUS*2-10, 10);
            }
			// The white ring is stroked before the clip is applied, and pt is reset to black 3 px
			// afterwards.
			pt.setColor(Color.WHITE);
			pt.setStrokeWidth(5f);
			canvas.drawPath(mPath, pt);
			pt.setColor(Color.BLACK);
			pt.setStrokeWidth(3f);
			canvas.clipPath(mPath);
            // Example: touch (200,300) and RADIUS 108. The 3x bitmap puts that pixel at (600,900),
            // and translating by (108-600, 108-900) = (-492,-792) lands it at (108,108), the lens
            // centre.
            canvas.translate(RADIUS - mCurrentX*FACTOR, RADIUS - mCurrentY*FACTOR);
            canvas.drawBitmap(b, matrix, null);
            canvas.restore();
            
            canvas.save();
            
            // The same placement test is repeated so the blue ring lines up with the lens drawn
            // above; it is stroked over the magnified image without the clip.
            if(mCurrentX>=b.getWidth()/2||mCurrentY>=b.getWidth()/2){
            	canvas.translate(10, 10);
            }else{
            	canvas.translate(b.getWidth()-RADIUS*2-10, 10);
            }
			pt.setColor(Color.rgb(67, 158, 230));
			pt.setStrokeWidth(5f);
			canvas.drawPath(mPath, pt);
			pt.setColor(Color.BLACK);
			pt.setStrokeWidth(2f);
            canvas.restore();
            
            // The crosshair is two 30 px lines crossing at the lens centre, using pt as just left
            // (black, 2 px). The 10 px margin is added to the coordinates because the translate
            // was already restored.
            if(mCurrentX>=b.getWidth()/2||mCurrentY>=b.getWidth()/2){
            	canvas.drawLine(RADIUS-15+10,RADIUS+10,RADIUS+15+10, RADIUS+10, pt);
                canvas.drawLine(RADIUS+10,RADIUS-15+10,RADIUS+10, RADIUS+15+10, pt);
            }else{
            	canvas.drawLine(b.getWidth()-RADIUS-10-15, RADIUS+10, b.getWidth()-RADIUS-10+15, RADIUS+10, pt);
                canvas.drawLine(b.getWidth()-RADIUS-10, RADIUS-15+10, b.getWidth()-RADIUS-10, RADIUS+15+10, pt);
            }
		}
		// Pairs with the save before the lens block.
		canvas.restore();
	}
	
	/**
	 * Coordinates are bitmap pixels; (-1,-1) hides the lens. Nothing here triggers a redraw.
	 */
	public void setcurry(int x,int y) {
		mCurrentX=x;
		mCurrentY=y;
	}
	
	public Point getLeft() {
		return left;
	}
	public void setLeft(Point left) {
		this.left = left;
	}
	public Point getTop() {
		return top;
	}
	public void setTop(Point top) {
		this.top = top;
	}
	public Point getRight() {
		return right;
	}
	public void setRight(Point right) {
		this.right = right;
	}
	public Point getBottom() {
		return bottom;
	}
	public void setBottom(Point bottom) {
		this.bottom = bottom;
	}
	
	/**
	 * Takes the two points with the smallest y as the upper pair: the one with smaller x becomes
	 * left and the other top. Of the remaining two, the smaller x becomes bottom and the other
	 * right. Strict comparisons let ties keep list order. Example:
	 * (100,50),(400,60),(90,500),(420,480) give left (100,50), top (400,60), bottom (90,500),
	 * right (420,480).
	 */
	public void updatePoint(){
        ArrayList<Point> point = new ArrayList<Point>();
        point.add(left);
        point.add(top);
        point.add(bottom);
        point.add(right);
        
        Point[] ele = new Point[4]; 
        Point tmp = new Point();
        ele[0] = tmp;
        ele[1] = tmp;
        ele[2] = tmp;
        ele[3] = tmp;
        Point p1 = point.get(0);
        // find first min
        int k1=0;
        for (int i2=1;i2<4;i2++) {
            if (p1.y>point.get(i2).y) {
                p1 = point.get(i2);
                k1 = i2;
            }
        }
        
        // Removes by index, since k1 is an int.
        point.remove(k1);
        
        Point p2 = point.get(0);
        //find second min
        int k2=0;
        for (int i2=1;i2<3;i2++) {
            if (p2.y>point.get(i2).y) {
                p2 = point.get(i2);
                k2 = i2;
            }
        }
        point.remove(k2);
        
        Point p3 = point.get(0);
        Point p4 = point.get(1);
        
        if (p1.x<p2.x) {
            left = p1;
            top = p2;
        }else{
            left = p2;
            top = p1;
        }
        if (p3.x<p4.x) {
            bottom = p3;             
            right = p4;
        }else{
            bottom = p4;             
            right = p3;
        }
    }
   
    /**
     * Swaps corners when opposite outline edges cross. Example: left (0,0), top (10,10), right
     * (0,10), bottom (10,0): edges left–top and bottom–right cross, and swapping left and bottom
     * gives the square path (10,0),(10,10),(0,10),(0,0).
     */
    public void updatePoint1(){

        Point tmpP =  new Point();

        // Both tests are needed, since the segments cross only when each one splits the other's
        // endpoints, not merely its line.
        if (hasSame(left,top, bottom,right) && hasSame(bottom,right, left,top)) {
            tmpP = bottom;
            bottom = left;
            left = tmpP;
        }else if(hasSame(left,bottom, top,right) && hasSame(top,right, left,bottom)) {
            tmpP = top;
            top = left;
            left = tmpP;
        }
    }

    /**
     * Returns true only when the second pair lies strictly on opposite sides of the line through
     * the first pair. Coincident first points give false, and a point on the line gives a zero
     * product and so false.
     */
    public boolean hasSame(Point point_first_1,Point point_first_2,Point point_sec_1,Point point_sec_2){
        if (point_first_1.x==point_first_2.x&&point_first_1.y==point_first_2.y) {
            return false;
        }else if(point_first_1.x==point_first_2.x){         
            if ((point_sec_1.x-point_first_1.x)*(point_sec_2.x-point_first_1.x)<0) {
                return true;
            }else{
                return false;
            }
        }else if(point_first_1.y==point_first_2.y){         
            if ((point_sec_1.y-point_first_1.y)*(point_sec_2.y-point_first_1.y)<0) {
                return true;
            }else{
                return false;
            }
        }else{
            // Gives the line's y at point_sec_1.x minus that point's y, and its sign tells the
            // side. Example: line (0,0)-(10,10), points (0,10) and (10,0) give -10 and 10, so the
            // product is negative and the result is true. The numerator is computed in int before
            // the float division.
            float Y1 = ((point_first_2.y-point_first_1.y)*point_sec_1.x + point_first_2.x*point_first_1.y - point_first_1.x * point_first_2.y)/(float)(point_first_2.x-point_first_1.x) - point_sec_1.y;
            float Y2 = ((point_first_2.y-point_first_1.y)*point_sec_2.x + point_first_2.x*point_first_1.y - point_first_1.x * point_first_2.y)/(float)(point_first_2.x-point_first_1.x) - point_sec_2.y;
            if (Y1*Y2<0) {              
                return true;
            }else{
                return false;
            }
        }

    }

	/**
	 * Empty, so alpha and colour filters have no effect on this drawing.
	 */
	@Override
	public void setAlpha(int alpha) {
		
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

}
